/*
 * Unit tests of the oracle.html element classes: the attributes each element writes, the text form
 * of empty elements, printing through the platform encoding, and HtmlFile's replacement of WRB_INC
 * tags in a template read from a temporary file.
 */
package oracle.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HtmlTest
{
  @Test
  public void writesTheAttributesTheElementsDefine()
  {
    String frameset = new Frameset("50%,50%", "*,*").toHTML();
    assertTrue(frameset, frameset.contains(" ROWS=\"50%,50%\" COLS=\"*,*\">"));
    // Without columns the COLS attribute is left out.
    assertFalse(new Frameset().toHTML().contains("COLS"));
    assertTrue(new HtmlBody().setForegroundColor("red").toHTML().contains("<BODY TEXT=red>"));
    // A null color writes no COLOR attribute; Font quotes its size and BaseFont does not.
    assertEquals("<FONT SIZE=\"3\" FACE=\"Arial\">", new Font(null, "Arial", "3").toHTML());
    assertEquals("<BASEFONT SIZE=3 FACE=\"Arial\">", new BaseFont(null, "Arial", 3).toHTML());
    assertTrue(new SimpleItem("2").setFontSuperscript().toHTML().contains("<SUP>2</SUP>"));
  }

  @Test
  public void rendersEmptyItemsAsText()
  {
    assertEquals("[]", new Select("s").toString());
    assertEquals("\n \n==\n==\n", new DynamicTable(2).toString());
  }

  @Test
  public void printsEachCharacterInThePlatformEncoding()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new SimpleItem("5 \u20ac").print(out);
    // print writes the text plus a newline in the default charset, the same bytes
    // String.getBytes() gives.
    assertArrayEquals("5 \u20ac\n".getBytes(), out.toByteArray());
  }

  @Test
  public void replacesEachTagOfATemplateKeepingTheTextAroundIt() throws Exception
  {
    File file = File.createTempFile("html", ".html");
    file.deleteOnExit();
    // The template has tags on one line, a tag split over a line break, and a final tag with no
    // closing '>'.
    Files.write(file.toPath(), ("<P>a <WRB_INC NAME=\"x\" VALUE=\"v\">"
        + " b <WRB_INC NAME=\"y\" VALUE=\"w\">c\n"
        + "<B><WRB_INC NAME=\"x\"\nVALUE=\"v\">d\n"
        + "<WRB_INC NAME=\"y\" VALUE=\"w\"\n").getBytes());
    HtmlFile html = new HtmlFile(file).setItemAt("x", new SimpleItem("X"));
    // x takes the set item each time, y falls back to its VALUE w, and all text around the tags is
    // kept.
    assertEquals("<P>a X b wc\n<B>Xd\nw\n", html.toHTML());
  }
}
