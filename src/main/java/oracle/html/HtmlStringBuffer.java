package oracle.html;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Class to use for efficient string manipulation in order to create HTML. You
 * can add any kind of object to this buffer, and it will convert it to an
 * appropriate string.
 *
 */
public class HtmlStringBuffer implements IHtmlItem
{
   /**
    * These constants are public and not final, so any code can reassign them, and that changes the
    * quoting and newline behaviour for every buffer.
    */
   public static char 	SINGLE_QUOTE_CHAR = '\'';
   public static char 	DOUBLE_QUOTE_CHAR = '"';
   public static char  	NEWLINE_CHAR = '\n';

	private static int 	INIT_CAPACITY = 16;

	StringBuffer 	buf_;

	public HtmlStringBuffer(int len) {
		buf_ = new StringBuffer(len);
	}

	public HtmlStringBuffer() {
		buf_ = new StringBuffer(INIT_CAPACITY);
	}

	public HtmlStringBuffer(String str) {
		buf_ = new StringBuffer(str);
	}

	public int length() {
		return buf_.length();
	}

	public synchronized HtmlStringBuffer append(boolean b) {
		buf_.append(b);
		return this;
	}

	public synchronized HtmlStringBuffer append(int i) {
		buf_.append(i);
		return this;
	}

	public synchronized HtmlStringBuffer append(char c) {
		buf_.append(c);
		return this;
	}

	public synchronized HtmlStringBuffer append(String str) {
		buf_.append(str);
		return this;
	}

	public synchronized HtmlStringBuffer append(char[] strArray) {
		return append(strArray, 0, strArray.length);
	}

	public synchronized HtmlStringBuffer append(char[] str,
                              int offset,
                              int len) {
		buf_.append(str, offset, len);
		return this;
	}


	/**
	 * Append a string surrounded by a given quote.
	 *
	 * @param  str   String to put in quotes and append.
	 * @param  quote Quote to use.
	 * @return This, to permit appends to be strung together.
	 */
	public synchronized HtmlStringBuffer append(String str, char quote) {
		// str is not escaped, so a quote character inside str ends the quoted value early.
		buf_.append(quote)
			.append(str)
			.append(quote);
		return this;
	}

	/**
	 * Append a string with optional quotes surrounding it.
	 *
	 * @param  str   String to put in quotes and append.
	 * @param  bQuote True if string is to be put in quotes when appended.
	 * @return This, to permit appends to be strung together.
	 */
	public synchronized HtmlStringBuffer append(String str, boolean bQuote) {
		if (bQuote) {
			this.append(str, DOUBLE_QUOTE_CHAR);
		} else {
			this.append(str);
		}
		return this;
	}

	/**
	 * Analagous to StringBuffer.append(Object obj): appends the
	 * string form of the object.
	 *
	 * @param  obj
	 * @return This, to permit appends to be strung together.
	 */
	public synchronized HtmlStringBuffer append(Object obj) {
		// Follows StringBuffer semantics: a null object is appended as "null".
		buf_.append(obj);
		return this;
	}

	public synchronized HtmlStringBuffer append(IHtmlItem htmlItem) {
		// Renders the item now; later changes to the item do not affect this buffer.
		buf_.append(htmlItem.toHTML());
		return this;
	}

	/**
	 * Append a string and a newline character to the buffer.
	 *
	 * @param  str
	 * @return This, to permit appends to be strung together.
	 */
	public synchronized HtmlStringBuffer appendln(String str) {
		buf_.append(str).append(NEWLINE_CHAR);
		return this;
	}

	/**
	 * Convenience method to get the string buffer's char[] representation of itself.
	 *
	 * @return The characters of the buffer.
	 */
	public synchronized char[] getChars() {
		char[] strArray = new char[buf_.length()];
		// Copies all characters while holding the lock, so the length cannot change between sizing
		// the array and copying into it.
		this.getChars(0, buf_.length(), strArray, 0);
		return strArray;
	}


	/**
	 * Extract chars. Check StringBuffer DOC for details
	 */
	public synchronized void getChars(int srcBegin,
							int srcEnd,
							char dst[],
							int dstBegin)
	{
		buf_.getChars(srcBegin,srcEnd,dst,dstBegin);
	}



	/**
	 * Returns the string buffer as a string.
	 *
	 * @return The contents of the buffer.
	 */
	public String toString() {
		return buf_.toString();
	}

	/**
	 * Returns the string buffer as an HTML string.
	 */
	public String toHTML() {
		return this.toString();
	}

	public void print() { 			// print to the HTML stream
		HtmlStream.theStream().print(this.toHTML());
	}

	public void print(OutputStream out) { // print to the given stream
		// Not flushed; output may remain buffered.
		PrintStream pstrm = new PrintStream(out);
		pstrm.print(this.toHTML());
	}

}
