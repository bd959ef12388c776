#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources), after
# maven-dependency-plugin:copy-dependencies copied every compile-scope AAR into <aar-dir>.
#  1. unpacks each AAR (classes.jar, libs/*.jar, res/, AndroidManifest.xml, R.txt) to <aar-dir>/x/<name>/
#     and unzips its classes into <classes-dir> (Maven puts no AAR on a class path). Keep
#     <classes-dir> apart from target/classes: kotlinc cannot see nested classes (Foo$Bar)
#     in its own output directory when Java sources are compiled alongside.
#  2. runs aapt once over app res + all AAR res dirs: R.java for the app package and for
#     every library package (same ids), plus the compiled resource apk for Robolectric.
# usage: android-res.sh <aar-dir> <app-res-dir>[:<res-dir>...] <manifest> <gen-dir> <out-apk> <classes-dir> [<own-pkg>[:<own-pkg>...]]
#  <own-pkg>: further packages of the app's own code that get an R of the app's resources
set -euo pipefail
AARS=$1; APP_RES=$2; MANIFEST=$3; GEN=$4; APK=$5; CLASSES=$6; OWN=${7:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: run build-support/setup.sh" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: run build-support/setup.sh" >&2; exit 1; }
rm -rf "$AARS/x" "$GEN" "$CLASSES"; mkdir -p "$AARS/x" "$GEN" "$CLASSES" "$(dirname "$APK")"
res_args=()
for r in ${APP_RES//:/ }; do [ -d "$r" ] && res_args+=(-S "$r"); done
pkgs=()
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  d="$AARS/x/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$CLASSES"
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$CLASSES"; done
  if [ -d "$d/res" ]; then
    # aapt (v1) cannot read some AAPT2-isms found in newer AARs: rewrite them.
    #  <id name="x"/>                       -> <item type="id" name="x"/>
    #  <attr name="android:x" format="y"/>  -> <attr name="android:x"/>  (re-declared framework attr)
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
    ' {} +
    #  forward reference "@id/x" before "@+id/x" (aapt2 accepts it) -> "@+id/x"
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{="\@id/}{="\@+id/}g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
[ -n "$OWN" ] && pkgs+=(${OWN//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -f "$APK"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$APK"
echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs; R classes for the app and: $extra"
