// Stand-in for the company's backend (accounts, documents, OCR, OSS, editor host): a local replacement for
// tests and local runs; it cannot be the real one.
// The recognition and document work: Debian's tesseract CLI (-l chi_sim+eng, TSV word boxes), the result JSON in
// each job type's own schema, .docx/.xlsx written with Apache POI, the crop-enhance (a real per-channel contrast
// stretch, "auto-level", answered as Base64 JPEG) and the HTML the editor page shows of a document.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Ocr {
    /** One word box of tesseract's TSV output. */
    record Word(int block, int par, int line, int left, int top, int width, int height, String text) {}

    static BufferedImage image(byte[] data) throws IOException {
        BufferedImage img = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) throw new IOException("picture cannot be read");
        return img;
    }

    /** Runs tesseract on the picture and answers its words in reading order. */
    static List<Word> words(BufferedImage img) throws IOException, InterruptedException {
        Path png = Files.createTempFile("ocr", ".png");
        try {
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(img, 0, 0, java.awt.Color.WHITE, null);
            ImageIO.write(rgb, "png", png.toFile());
            ProcessBuilder pb = new ProcessBuilder("tesseract", png.toString(), "stdout", "-l", "chi_sim+eng", "tsv");
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process p = pb.start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int rc = p.waitFor();
            if (rc != 0) throw new IOException("tesseract failed (exit " + rc + ")");
            List<Word> words = new ArrayList<>();
            for (String row : out.split("\n")) {
                String[] c = row.split("\t", 12);
                if (c.length < 12 || !c[0].equals("5") || c[11].isBlank()) continue;
                words.add(new Word(i(c[2]), i(c[3]), i(c[4]), i(c[6]), i(c[7]), i(c[8]), i(c[9]), c[11].trim()));
            }
            return words;
        } finally {
            Files.deleteIfExists(png);
        }
    }

    private static int i(String s) {
        return Integer.parseInt(s.trim());
    }

    /** Lines (block, paragraph, line) of the words, in reading order. */
    static List<List<Word>> lines(List<Word> words) {
        Map<String, List<Word>> m = new LinkedHashMap<>();
        for (Word w : words) m.computeIfAbsent(w.block + "/" + w.par + "/" + w.line, k -> new ArrayList<>()).add(w);
        return new ArrayList<>(m.values());
    }

    /** Paragraphs (block, paragraph), each a list of line texts. */
    static List<List<String>> paragraphs(List<Word> words) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (List<Word> l : lines(words)) m.computeIfAbsent(l.get(0).block + "/" + l.get(0).par, k -> new ArrayList<>()).add(join(l));
        return new ArrayList<>(m.values());
    }

    /** Joins words with spaces, except between two CJK characters (tesseract splits Chinese into single glyphs). */
    static String join(List<Word> words) {
        StringBuilder sb = new StringBuilder();
        for (Word w : words) {
            if (sb.length() > 0 && !(cjk(sb.codePointBefore(sb.length())) && cjk(w.text.codePointAt(0)))) sb.append(' ');
            sb.append(w.text);
        }
        return sb.toString();
    }

    private static boolean cjk(int cp) {
        Character.UnicodeScript s = Character.UnicodeScript.of(cp);
        return s == Character.UnicodeScript.HAN || (cp >= 0x3000 && cp <= 0x303F) || (cp >= 0xFF00 && cp <= 0xFFEF);
    }

    /** The result JSON of a text job in its type's schema: 51 regions/lines, 41 lines, 4 and 5 words_result. */
    static JsonObject textResult(int type, List<Word> words) {
        JsonObject o = new JsonObject();
        if (type == 51) {
            JsonArray regions = new JsonArray();
            for (List<String> par : paragraphs(words)) {
                JsonObject r = new JsonObject();
                r.add("lines", texts(par, "text"));
                regions.add(r);
            }
            o.add("regions", regions);
        } else {
            List<String> ls = new ArrayList<>();
            for (List<Word> l : lines(words)) ls.add(join(l));
            if (type == 41) o.add("lines", texts(ls, "text"));
            else o.add("words_result", texts(ls, "words"));
        }
        return o;
    }

    private static JsonArray texts(List<String> ls, String key) {
        JsonArray a = new JsonArray();
        for (String s : ls) {
            JsonObject t = new JsonObject();
            t.addProperty(key, s);
            a.add(t);
        }
        return a;
    }

    /** A .docx with one paragraph per recognised line and a page break between pictures. */
    static byte[] docx(List<List<Word>> pages) throws IOException {
        List<List<String>> texts = new ArrayList<>();
        for (List<Word> page : pages) {
            List<String> ls = new ArrayList<>();
            for (List<Word> l : lines(page)) ls.add(join(l));
            texts.add(ls);
        }
        return docxOfLines(texts);
    }

    static byte[] docxOfLines(List<List<String>> pages) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages.size(); i++) {
                List<String> ls = pages.get(i).isEmpty() ? List.of("") : pages.get(i);
                for (int j = 0; j < ls.size(); j++) {
                    XWPFParagraph p = doc.createParagraph();
                    if (i > 0 && j == 0) p.setPageBreak(true);
                    p.createRun().setText(ls.get(j));
                }
            }
            doc.write(out);
            return out.toByteArray();
        }
    }

    /**
     * An .xlsx, one sheet per picture: lines whose vertical centres overlap form a row, and a row's words are split
     * into cells where the gap between two word boxes is wider than 1.2 times the row's median word height.
     */
    static byte[] xlsx(List<List<Word>> pages) throws IOException {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages.size(); i++) {
                Sheet sheet = wb.createSheet("Sheet" + (i + 1));
                List<List<Word>> ls = lines(pages.get(i));
                ls.sort(Comparator.comparingInt(l -> l.stream().mapToInt(Word::top).min().orElse(0)));
                List<List<Word>> rows = new ArrayList<>();
                int rowTop = 0, rowBottom = -1;
                for (List<Word> l : ls) {
                    int top = l.stream().mapToInt(Word::top).min().orElse(0);
                    int bottom = l.stream().mapToInt(w -> w.top + w.height).max().orElse(0);
                    int centre = (top + bottom) / 2;
                    if (centre >= rowTop && centre <= rowBottom) {
                        rows.get(rows.size() - 1).addAll(l);
                        rowBottom = Math.max(rowBottom, bottom);
                    } else {
                        rows.add(new ArrayList<>(l));
                        rowTop = top;
                        rowBottom = bottom;
                    }
                }
                for (int r = 0; r < rows.size(); r++) {
                    List<Word> ws = rows.get(r);
                    ws.sort(Comparator.comparingInt(Word::left));
                    int median = ws.stream().mapToInt(Word::height).sorted().toArray()[ws.size() / 2];
                    Row row = sheet.createRow(r);
                    List<Word> cell = new ArrayList<>();
                    int col = 0;
                    for (Word w : ws) {
                        Word prev = cell.isEmpty() ? null : cell.get(cell.size() - 1);
                        if (prev != null && w.left - (prev.left + prev.width) > median * 1.2) {
                            row.createCell(col++).setCellValue(join(cell));
                            cell.clear();
                        }
                        cell.add(w);
                    }
                    if (!cell.isEmpty()) row.createCell(col).setCellValue(join(cell));
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** Auto-level: each channel stretched so its 0.5 % and 99.5 % points become 0 and 255; answered as Base64 JPEG. */
    static String enhance(BufferedImage img) throws IOException {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        int[][] hist = new int[3][256];
        for (int p : px) for (int c = 0; c < 3; c++) hist[c][(p >> (16 - 8 * c)) & 255]++;
        int[][] map = new int[3][256];
        for (int c = 0; c < 3; c++) {
            int lo = percentile(hist[c], px.length * 0.005), hi = percentile(hist[c], px.length * 0.995);
            for (int v = 0; v < 256; v++)
                map[c][v] = hi <= lo ? v : Math.max(0, Math.min(255, (v - lo) * 255 / (hi - lo)));
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int k = 0; k < px.length; k++) {
            int p = px[k], q = 0;
            for (int c = 0; c < 3; c++) q |= map[c][(p >> (16 - 8 * c)) & 255] << (16 - 8 * c);
            px[k] = q;
        }
        out.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpeg", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static int percentile(int[] hist, double count) {
        long sum = 0;
        for (int v = 0; v < 256; v++) if ((sum += hist[v]) > count) return v;
        return 255;
    }

    /** The body of the editor page: docx paragraphs and tables, xlsx rows as tables, text files as text. */
    static String html(byte[] data, String name, String url) throws IOException {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        StringBuilder sb = new StringBuilder();
        switch (ext) {
            case "docx" -> {
                try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(data))) {
                    for (IBodyElement e : doc.getBodyElements()) {
                        if (e instanceof XWPFParagraph p) sb.append("<p>").append(esc(p.getText())).append("</p>\n");
                        else if (e instanceof XWPFTable t) {
                            sb.append("<table border=\"1\">\n");
                            for (XWPFTableRow r : t.getRows()) {
                                sb.append("<tr>");
                                for (XWPFTableCell c : r.getTableCells()) sb.append("<td>").append(esc(c.getText())).append("</td>");
                                sb.append("</tr>\n");
                            }
                            sb.append("</table>\n");
                        }
                    }
                }
            }
            case "xlsx" -> {
                try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(data))) {
                    DataFormatter fmt = new DataFormatter();
                    for (Sheet s : wb) {
                        sb.append("<h2>").append(esc(s.getSheetName())).append("</h2>\n<table border=\"1\">\n");
                        for (Row r : s) {
                            sb.append("<tr>");
                            for (int c = 0; c < r.getLastCellNum(); c++) {
                                Cell cell = r.getCell(c);
                                sb.append("<td>").append(cell == null ? "" : esc(fmt.formatCellValue(cell))).append("</td>");
                            }
                            sb.append("</tr>\n");
                        }
                        sb.append("</table>\n");
                    }
                }
            }
            case "pdf" -> {
                // No PDF text engine here: the page count and the file itself (the app's PDFs hold pictures only).
                int pages = new String(data, StandardCharsets.ISO_8859_1).split("/Type\\s*/Page(?![s\\w])", -1).length - 1;
                sb.append("<p>PDF, ").append(pages).append(" page(s)</p>\n<object data=\"").append(esc(url))
                        .append("\" type=\"application/pdf\" width=\"100%\" height=\"90%\"></object>\n");
            }
            case "txt", "json" -> sb.append("<pre>").append(esc(new String(data, StandardCharsets.UTF_8))).append("</pre>\n");
            default -> sb.append("<p><a href=\"").append(esc(url)).append("\">").append(esc(name)).append("</a></p>\n");
        }
        return sb.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
