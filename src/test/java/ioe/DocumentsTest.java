/*
 * Integration tests that drive the ioe servlets over HTTP through the inherited base, get and sql
 * helpers, the last running SQL and returning its result as text. The class setup runs ioe.sql and
 * merges four known documents. Each test then checks a page's markup: multipart uploads to
 * UploadTest followed by loading into docs through LoadFileToDB, keyword listing, HTML viewing,
 * and the title and length pages.
 */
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
        // The bodies are stored as UTF-8 bytes; their lengths are what the length checks below
        // expect, 29 for this ASCII text.
        sql("merge into docs values ('ioe-t1','Orchid care','Tess','text',stringtoutf8('Water the orchid once a week.'))");
        sql("merge into docs values ('ioe-t2','Cactus care','Tess','html',"
            + "stringtoutf8('<html><body><p>Water the cactus once a month.</p></body></html>'))");
        sql("merge into docs values ('doc-006','Fern care','Tess','text',stringtoutf8('Keep the fern moist.'))");
        // A title containing markup, used to check that DocList escapes it.
        sql("merge into docs values ('ioe-t3','<b>Rose</b> care','Tess','text',stringtoutf8('Prune the rose.'))");
    }

    /** The page of UploadTest for a multipart form of these parts, each its Content-Disposition's fields and its body. */
    private static String upload(String... parts) throws Exception {
        // Builds the multipart body by hand with the boundary "ioe"; each part string holds the
        // rest of its Content-Disposition line, any further headers, the blank line and the body.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/servlets/ioe.UploadTest").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=ioe");
        StringBuilder body = new StringBuilder();
        for (String part : parts)
            body.append("--ioe\r\nContent-Disposition: form-data; ").append(part).append("\r\n");
        try (OutputStream out = c.getOutputStream()) {
            // ISO-8859-1 makes each character one byte, and the response is decoded the same way,
            // so byte and character counts agree.
            out.write((body + "--ioe--\r\n").getBytes("ISO-8859-1"));
        }
        // getInputStream throws on an error status, which fails the test instead of returning an
        // error page.
        return new String(c.getInputStream().readAllBytes(), "ISO-8859-1");
    }

    /** Uploads a text file and confirms it, which loads it into docs as Doc-009. */
    private static void uploadAndLoad(String fileName, String text) throws Exception {
        String page = upload("name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: text/plain\r\n\r\n" + text);
        // For ASCII text the reported file length equals text.length(); "Prune the rose in
        // spring." is 25.
        assertTrue(page, page.contains("filename: " + fileName) && page.contains("type: text/plain")
            && page.contains("f.length(): " + text.length()) && page.contains("Value=\"confirm\""));
        // The page hands the uploaded file's name back in an input named fname; that value is
        // passed to LoadFileToDB.
        Matcher fname = Pattern.compile("name=\"fname\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(fname.find());
        get("/servlets/ioe.LoadFileToDB?fname=" + URLEncoder.encode(fname.group(1), "UTF-8"));
        // Every load lands under the id Doc-009, whatever the file name.
        assertEquals(text, sql("select utf8tostring(doc) from docs where id='Doc-009'"));
    }

    @Test
    public void uploadThenLoadIntoDocs() throws Exception {
        assertTrue(get("/ioe/upload.html").contains("ACTION=\"/servlets/ioe.UploadTest\""));
        uploadAndLoad("ioe-upload.txt", "Prune the rose in spring.");
        uploadAndLoad("ioe-upload2.txt", "Feed the lily in May.");
        // After two loads only one Doc-009 row exists, and the second load's check already showed
        // it holds the newer text.
        assertEquals("1", sql("select count(*) from docs where id='Doc-009'"));
    }

    @Test
    public void uploadShowsFieldsEscapedAndNoConfirmForAnEmptyFileField() throws Exception {
        // A text field containing markup plus a file field with an empty filename and no body.
        String page = upload("name=\"note\"\r\n\r\n<b>rose</b>", "name=\"file\"; filename=\"\"\r\n\r\n");
        // The field value must come back escaped, the empty filename as null, and no confirm
        // button.
        assertTrue(page, page.contains("note = &lt;b&gt;rose&lt;/b&gt;") && page.contains("filename: null")
            && !page.contains("Exception") && !page.contains("confirm"));
    }

    @Test
    public void docListListsAndSearchesByKeyword() throws Exception {
        String all = get("/servlets/ioe.DocList");
        // Text documents link to DocView with fmt=text, and titles are escaped inside cells.
        assertTrue(all, all.contains("<a href=\"/servlets/ioe.DocView?id=ioe-t1&fmt=text\">ioe-t1</a>")
            && all.contains("<td>Cactus care</td>") && all.contains("<td>&lt;b&gt;Rose&lt;/b&gt; care</td>"));
        // The uppercase keyword still finds ioe-t1, whose title and text spell it in mixed or
        // lower case, and leaves out the cactus document.
        String found = get("/servlets/ioe.DocList?typein=ORCHID&op=1");
        assertTrue(found, found.contains("ioe-t1") && !found.contains("ioe-t2"));
    }

    @Test
    public void docViewShowsTheDocumentAsHtml() throws Exception {
        // The fmt value comes back escaped, while the stored HTML body is inserted as is.
        String page = get("/servlets/ioe.DocView?id=ioe-t2&fmt=%3Cb%3Ehtml%3C/b%3E");
        assertTrue(page, page.contains("Document is transfered from &lt;b&gt;html&lt;/b&gt;") && page.contains("<p>Water the cactus once a month.</p>"));
    }

    @Test
    public void getDBDocShowsTitlesAndLengths() throws Exception {
        assertTrue(get("/servlets/ioe.getDBDoc").contains("<OPTION VALUE=\"2\">"));
        // 29 is the byte length of "Water the orchid once a week.".
        assertTrue(get("/servlets/ioe.getDBDoc?op=2").matches("(?s).*Title is : Orchid care\\s+The length of doc is : 29\\s.*"));
    }

    @Test
    public void getDocShowsTitlesAndLengths() throws Exception {
        assertTrue(get("/servlets/ioe.getDoc").contains("ACTION=\"/servlets/ioe.getDoc\">Select display method : "
            + "<SELECT NAME=\"op\"><OPTION VALUE=\"0\"> Metadata only"));
        assertTrue(get("/servlets/ioe.getDoc?op=0").matches("(?s).*Title is : Orchid care\\s+The length of doc is : 29\\s.*"));
    }

    @Test
    public void myDocShowsLengthsAndOneFilteredDocument() throws Exception {
        String page = get("/servlets/ioe.MyDoc");
        // 20 is the byte length of "Keep the fern moist.", and that document's text also appears
        // on the page.
        assertTrue(page, page.matches("(?s).*Title is : Fern care\\s+The length of doc is : 20\\s.*")
            && page.contains("Keep the fern moist."));
    }

    @Test
    public void helloUserFormGoesToItselfWithTheDisplayMethods() throws Exception {
        assertTrue(get("/servlets/ioe.HelloUser").contains("ACTION=\"/servlets/ioe.HelloUser\">Select display method : "
            + "<SELECT NAME=\"op\"><OPTION VALUE=\"0\"> Metadata only"));
    }

    @Test
    public void testGetDbDocSaysOk() throws Exception {
        // The whole trimmed response must match exactly.
        assertEquals("<HTML>\nOK</HTML>OK", get("/servlets/ioe.testGetDbDoc").trim());
    }
}
