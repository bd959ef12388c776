// Rewrites a Kotlin compiler plugin built for kotlin-compiler-embeddable (Gradle), whose
// IntelliJ references are relocated to org.jetbrains.kotlin.com.intellij, so that it loads in
// kotlin-maven-plugin, which runs the unshaded kotlin-compiler (com.intellij).
// usage: java -cp asm.jar:asm-commons.jar Unshade.java <in.jar> <out.jar>
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Unshade {
  static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

  public static void main(String[] a) throws IOException {
    Remapper remapper = new Remapper() {
      @Override public String map(String name) {
        return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
      }
    };
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassReader cr = new ClassReader(b);
          ClassWriter cw = new ClassWriter(0);
          cr.accept(new ClassRemapper(cw, remapper), 0);
          b = cw.toByteArray();
        }
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(b);
        out.closeEntry();
      }
    }
  }
}
