// Build glue: writes the R class of an Android library (aar) from its R.txt, as the Android build does for
// a library's own code. Usage: java build/AarR.java <R.txt> <package> <output source root>
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AarR {
    public static void main(String[] args) throws Exception {
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            String value = parts[0].equals("int[]") ? "{" + parts[3].substring(1, parts[3].length() - 1) + "}" : parts[3];
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("        public static ").append(parts[0]).append(' ').append(parts[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + args[1] + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> out.append("    public static final class ").append(type).append(" {\n")
                .append(fields).append("    }\n"));
        out.append("}\n");
        Path file = Path.of(args[2], args[1].replace('.', '/'), "R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out);
    }
}
