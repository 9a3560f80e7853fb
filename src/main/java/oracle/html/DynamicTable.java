package oracle.html;

/**
 * Table whose rows live in a container. Rows created here get ncols_ cells, and every row is
 * expected to hold at least ncols_ cells, because both renderings index cells 0..ncols_-1.
 */
public class DynamicTable extends Table
{

	//-----------------------------------------
	// Interface
	//-----------------------------------------
	public DynamicTable(int ncols)
	{
		ncols_ = ncols;
		rows_ = new Container(ncols_);
	}

	public int getNumRows()
	{
		return rows_.size();
	}

	public DynamicTable addRow(TableRow row)
	{
		rows_.addItem(row);
		return this;
	}

	public DynamicTable addRow()
	{
		rows_.addItem(new TableRow(ncols_));
		return this;
	}

	public DynamicTable addRow(int count)
	{
		for(int x=0; x<count; x++)
			rows_.addItem(new TableRow(ncols_));
		return this;
	}

	public DynamicTable setCellAt(int col, int row, SimpleItem item)
	{
		if(col<=ncols_ && row<=rows_.size())
			((TableRow) rows_.itemAt(row)).setCellAt(col,item);
		else
			throw new IllegalArgumentException("DynamicTable.setCell(): Invalid Argument Values.");
		return this;
	}

	public synchronized String toHTML()
	{
		// Browsers without table support get the plain-text layout from toString, wrapped in PRE
		// so its spacing survives.
		if(!UserAgentDB.lookup(new UserAgent()).tableSupport())
			return "<PRE>"+toString()+"</PRE>";
	
		StringBuffer sb = new StringBuffer();

		sb.append(startTag());
		sb.append("\n");

		for(int x=0; x<rows_.size(); x++)
			sb.append(((TableRow) rows_.itemAt(x)).toHTML());

		sb.append(endTag());

		return sb.toString();

	}

	/**
	 * Plain-text layout. Each cell is padded to the column's widest entry plus 2, then " |" is
	 * added. For example, a widest entry of 5 chars pads every cell in that column to 9.
	 */
	public synchronized String toString()
	{
		int tableWidth = 0;

		StringBuffer sb = new StringBuffer("\n");

		String data[][] = new String[rows_.size()][ncols_];

		int dataLen[][] = new int[rows_.size()][ncols_];
		int columnMaxLen = 0;
		int newColMaxLen = 0;

		//-----------------------------------------
		// Add spaces to each table entry so length is the 
		// same as biggest column entry.
		//-----------------------------------------
		for(int col=0; col<ncols_; col++)
		{
			int maxColLen = 0;
			for(int row=0; row<rows_.size(); row++)
			{
				TableCell cell = ((TableRow) rows_.itemAt(row)).cellAt(col);
				newColMaxLen = cell.toString().length();
				if(newColMaxLen > maxColLen)
					maxColLen = newColMaxLen;
			}

			//-----------------------------------------
			// Add two so there's extra space between each field
			//-----------------------------------------
			newColMaxLen = maxColLen + 2;

			for(int row=0; row<rows_.size(); row++)
			{
				TableCell cell = ((TableRow) rows_.itemAt(row)).cellAt(col);
				data[row][col] = cell.toString();
				dataLen[row][col] = newColMaxLen - data[row][col].length();
				for(int x=0; x<dataLen[row][col]; x++)
					data[row][col] += " ";
				data[row][col] += " |";
			}
		}

		//-----------------------------------------
		// Add 2 for start and end '|'
		//-----------------------------------------
		for(int x=0; x<ncols_ && rows_.size()>0; x++)
			tableWidth+=data[0][x].length();

		// The width is the sum of the padded cells in row 0 (none when there are no rows), plus 2
		// for the leading "| ". For example, two 9-char columns give 20.
		tableWidth += 2 ;

		// Centres the caption. Width 20 with a 6-char caption gives 7 spaces. A caption wider than
		// the table gets no padding. A table without a caption gets an empty caption line.
		String caption = caption() != null ? caption() : "";
		for(int x=0; x<(tableWidth-caption.length())/2; x++)
			sb.append(" ");

		sb.append(caption).append("\n");

		for(int x=0; x<tableWidth; x++)
			sb.append("=");

		sb.append("\n");

		for(int x=0; x<rows_.size(); x++)
		{

			sb.append("| ");
			for(int y=0; y<ncols_; y++)
			{
				sb.append(data[x][y]);
			}

			sb.append("\n");

			// Dashed separators go only between rows. The closing '=' line follows the last row
			// instead.
			if(x<rows_.size()-1)
			{
				for(int z=0; z<tableWidth; z++)
					sb.append("-");

				sb.append("\n");
			}

		}

		for(int x=0; x<tableWidth; x++)
			sb.append("=");

		sb.append("\n");

		return sb.toString();
	}

	private int ncols_;
	private Container rows_;

}
