package oracle.html;

import java.io.IOException;
import java.io.PrintStream;

/**
 * A <code>HtmlStream</code> is a stream used for outputting Html which
 * handles unicode conversion.
 *
 */

public class HtmlStream
{
	/**
	 * Single process-wide instance wrapping System.out; the constructor is private, so no other
	 * instance exists.
	 */
	static HtmlStream theHtmlStream_ = new HtmlStream(System.out);
	private PrintStream thePrintStream_;
	private boolean bUnicode_;

	public static HtmlStream theStream()
	{
		return theHtmlStream_;
	}

	private HtmlStream(PrintStream pStrm)
	{
		if (pStrm == null) {
			throw new IllegalArgumentException("HtmlStream.Ctor - Invalid Argument.");
		}
		thePrintStream_ = pStrm;
	}

	public boolean unicodeOutput() {
		return bUnicode_;
	}

	/**
	 * Set the unicodeOutput flag. Whenever unicode output is enabled
	 * (using <code>print(...)</code> or <code>println(...)</code>,
	 * all output will be in unicode. Use this method to set
	 * the default for the object.
	 *
	 */
	public synchronized void setUnicodeOutput(boolean bUni) {
		bUnicode_ = bUni;
	}



//-------------------
// Standard Stream Methods
//-------------------
	public synchronized void write(int b) throws IOException {
		thePrintStream_.write(b);
	}

	public synchronized void write(byte b[], int off, int len) throws IOException {
		thePrintStream_.write(b, off, len);
	}

	public synchronized void write(byte b[]) throws IOException {
		this.write(b, 0, b.length);
	}



//-------------------
// Additional Stream Methods
//-------------------
	public synchronized void print(String s, boolean bUnicode) {
		if (bUnicode) {
			try {
				int len = s.length();
				// Two bytes per char, high byte first. For example, 'A' (0x0041) becomes 00 41.
				byte[] b = new byte[len*2];
				for (int i = 0; i < len; i++) {
					char c = s.charAt(i);
					b[i*2]   = (byte) (c >>> 8);
					b[i*2+1] = (byte) c;
				}
				// Writes the bytes FE FF before every unicode print, not only once per stream.
				write(0xFE);
				write(0xFF);
				write(b);
			} catch (Exception e) {
				throw new HtmlRuntimeException(e.getMessage());
			}
		} else {
			thePrintStream_.print(s);
		}
	}

	public synchronized void println() {
		// This passes "\n" to println(String), so the output is that newline followed by another,
		// giving two line ends.
		println("\n");
	}
	public synchronized void println(String s, boolean bUnicode) {
		print(s, bUnicode);
		if (bUnicode) {
			// In unicode mode the zero byte pairs with the following '\n' to form the two-byte
			// newline 00 0A.
			thePrintStream_.write(0);
		}
		thePrintStream_.write('\n');
	}

	public synchronized void print(String s) {
		print(s, bUnicode_);
	}
	public synchronized void println(String s) {
		println(s, bUnicode_);
	}

	public synchronized void print(Object obj) {
		// Always plain output, ignoring the unicode flag.
		thePrintStream_.print(String.valueOf(obj));
	}

	public synchronized void print(IHtmlItem htmlItem) {
		// Always plain output, ignoring the unicode flag.
		thePrintStream_.print(htmlItem.toHTML());
	}
}
