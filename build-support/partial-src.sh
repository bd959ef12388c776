#!/usr/bin/env bash
# Copies the source files listed in <list> (paths under <src>, one per line, '#' comments) to <out>,
# so that the build compiles only the parts of src/main/java that already compile.
# usage: partial-src.sh <list> <src> <out>
set -euo pipefail
LIST=$1; SRC=$2; OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
sed 's/#.*//' "$LIST" | while read -r f; do
  [ -z "$f" ] && continue
  mkdir -p "$OUT/$(dirname "$f")"; cp "$SRC/$f" "$OUT/$f"
done
