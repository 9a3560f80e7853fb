package ioe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import raldemex.WebTest;

/** The ioe document servlets on the docs of ioe.sql: ids ioe-t1, ioe-t2, the code's doc-006 and Doc-009. */
public class DocumentsTest extends WebTest {

    @BeforeClass
    public static void docs() throws Exception {
        sql("runscript from 'classpath:ioe.sql'");
        sql("merge into docs values ('ioe-t1','Orchid care','Tess','text',stringtoutf8('Water the orchid once a week.'))");
        sql("merge into docs values ('ioe-t2','Cactus care','Tess','html',"
            + "stringtoutf8('<html><body><p>Water the cactus once a month.</p></body></html>'))");
        sql("merge into docs values ('doc-006','Fern care','Tess','text',stringtoutf8('Keep the fern moist.'))");
    }

    @Test
    public void uploadThenLoadIntoDocs() throws Exception {
        assertTrue(get("/ioe/upload.html").contains("ACTION=\"/servlets/ioe.UploadTest\""));
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/servlets/ioe.UploadTest").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=ioe");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--ioe\r\nContent-Disposition: form-data; name=\"file\"; filename=\"ioe-upload.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nPrune the rose in spring.\r\n--ioe--\r\n").getBytes("ISO-8859-1"));
        }
        String page = new String(c.getInputStream().readAllBytes(), "ISO-8859-1");
        assertTrue(page, page.contains("filename: ioe-upload.txt") && page.contains("type: text/plain")
            && page.contains("f.length(): 25") && page.contains("Value=\"confirm\""));
        Matcher fname = Pattern.compile("name=\"fname\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(fname.find());
        get("/servlets/ioe.LoadFileToDB?fname=" + URLEncoder.encode(fname.group(1), "UTF-8"));
        assertEquals("Prune the rose in spring.", sql("select utf8tostring(doc) from docs where id='Doc-009'"));
    }

    @Test
    public void docListListsAndSearchesByKeyword() throws Exception {
        String all = get("/servlets/ioe.DocList");
        assertTrue(all, all.contains("<a href=\"/servlets/ioe.DocView?id=ioe-t1&fmt=text\">ioe-t1</a>")
            && all.contains("<td>Cactus care</td>"));
        String found = get("/servlets/ioe.DocList?typein=ORCHID&op=1");
        assertTrue(found, found.contains("ioe-t1") && !found.contains("ioe-t2"));
    }

    @Test
    public void docViewShowsTheDocumentAsHtml() throws Exception {
        String page = get("/servlets/ioe.DocView?id=ioe-t2&fmt=html");
        assertTrue(page, page.contains("Document is transfered from html") && page.contains("<p>Water the cactus once a month.</p>"));
    }

    @Test
    public void getDBDocShowsTitlesAndLengths() throws Exception {
        assertTrue(get("/servlets/ioe.getDBDoc").contains("<OPTION VALUE=\"2\">"));
        assertTrue(get("/servlets/ioe.getDBDoc?op=2").matches("(?s).*Title is : Orchid care\\s+The length of doc is : 29\\s.*"));
    }

    @Test
    public void getDocShowsTitlesAndLengths() throws Exception {
        assertTrue(get("/servlets/ioe.getDoc?op=0").matches("(?s).*Title is : Orchid care\\s+The length of doc is : 29\\s.*"));
    }

    @Test
    public void myDocShowsLengthsAndOneFilteredDocument() throws Exception {
        String page = get("/servlets/ioe.MyDoc");
        assertTrue(page, page.matches("(?s).*Title is : Fern care\\s+The length of doc is : 20\\s.*")
            && page.contains("Keep the fern moist."));
    }

    @Test
    public void testGetDbDocSaysOk() throws Exception {
        assertEquals("<HTML>\nOK</HTML>OK", get("/servlets/ioe.testGetDbDoc").trim());
    }
}
