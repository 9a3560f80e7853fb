/*
 * Renders an OBJECT element: fields hold the tag's attributes, set through either constructor and
 * the chained setters, and addParam collects name/value pairs. toHTML writes a leading newline,
 * the start tag, one PARAM line per pair in insertion order, then the end tag. Integer.MIN_VALUE
 * marks an unset numeric attribute and null marks an unset string one; unset attributes are left
 * out.
 */
package oracle.html;

import java.util.Vector;

public class XObject extends Item implements IVAlign, IHAlign {

    // syntax
    private String  classID_;
    private String  codeBase_;
    private String  codeType_;
    private String  data_;
    private boolean bDeclare_;

    // extra
    private String  align_;
    /**
     * Because MIN_VALUE is the initializer, the five-argument constructor leaves every numeric
     * attribute unset, and 0 can still be written as a real value.
     */
    private int     border_ = Integer.MIN_VALUE;
    private int     width_  = Integer.MIN_VALUE;
    private int     height_ = Integer.MIN_VALUE;
    private int     vspace_ = Integer.MIN_VALUE;
    private int     hspace_ = Integer.MIN_VALUE;
    private String  name_;
    private String  standby_;
    private boolean bShapes_;
    private String  useMap_;

    // param
    private Vector   paramNames_;
    /**
     * Parallel with paramNames_: entry i of each vector forms one pair.
     */
    private Vector   paramValues_;

    public XObject(String classID,
                   String codeBase,
                   String codeType,
                   String data,
                   boolean declare,
                   String align,
                   int    border,
                   int    width,
                   int    height,
                   int    vspace,
                   int    hspace,
                   String name,
                   String standby,
                   boolean shapes,
                   String usemap) {
      classID_  = classID;
      codeBase_ = codeBase;
      codeType_ = codeType;
      data_     = data;
      bDeclare_ = declare;
      align_    = align;
      border_   = border;
      width_    = width;
      height_   = height;
      vspace_   = vspace;
      hspace_   = hspace;
      name_     = name;
      standby_  = standby;
      bShapes_  = shapes;
      useMap_   = usemap;
      paramNames_ = new Vector();
      paramValues_ = new Vector();
    }

    /**
     * Leaves align, name, standby and usemap null and shapes false, so only the given core
     * attributes appear.
     */
    public XObject(String classID,
                   String codeBase,
                   String codeType,
                   String data,
                   boolean declare) {
      classID_  = classID;
      codeBase_ = codeBase;
      codeType_ = codeType;
      data_     = data;
      bDeclare_ = declare;
      paramNames_ = new Vector();
      paramValues_ = new Vector();
    }

    public XObject setClassID(String classID) {
      classID_ = classID;
      return this;
    }
    public XObject setCodeBase(String codeBase) {
      codeBase_ = codeBase;
      return this;
    }
    public XObject setCodeType(String codeType) {
      codeType_ = codeType;
      return this;
    }
    public XObject setData(String data) {
      data_ = data;
      return this;
    }
    public XObject setDeclare(boolean declare) {
      bDeclare_ = declare;
      return this;
    }
    public XObject setAlign(String align) {
      align_ = align;
      return this;
    }
    public XObject setBorder(int border) {
      border_ = border;
      return this;
    }
    public XObject setWidth(int width) {
      width_ = width;
      return this;
    }
    public XObject setHeight(int height) {
      height_ = height;
      return this;
    }
    public XObject setVSpace(int vspace) {
      vspace_ = vspace;
      return this;
    }
    public XObject setHSpace(int hspace) {
      hspace_ = hspace;
      return this;
    }
    public XObject setName(String name) {
      name_ = name;
      return this;
    }
    public XObject setStandby(String standby) {
      standby_ = standby;
      return this;
    }
    public XObject setShapes(boolean shapes) {
      bShapes_ = shapes;
      return this;
    }
    public XObject setUseMap(String usemap) {
      useMap_ = usemap;
      return this;
    }

    public XObject addParam(String name, String value) {
      // Both vectors grow together, which keeps names and values aligned by index.
      paramNames_.addElement(name);
      paramValues_.addElement(value);
      return this;
    }

    protected String startTag() {
      StringBuffer sb = new StringBuffer();
      sb.append(super.startTag()).append("<Object");
      // String attributes are wrapped in double quotes and numeric ones are written bare, always
      // in this fixed order whatever order they were set; for example, width 100 and name "x" give
      // WIDTH=100 NAME="x".
      if (classID_ != null)
        sb.append(" CLASSID=\""+classID_+"\"");
      if (codeBase_ != null)
        sb.append(" CODEBASE=\""+codeBase_+"\"");
      if (codeType_ != null)
        sb.append(" CODETYPE=\""+codeType_+"\"");
      if (data_ != null)
        sb.append(" DATA=\""+data_+"\"");
      if (bDeclare_)
        sb.append(" DECLARE");
      if (align_ != null)
        sb.append(" ALIGN=\""+align_+"\"");
      // A border of 0 is written as BORDER=0, since only MIN_VALUE counts as unset.
      if (border_ != Integer.MIN_VALUE)
        sb.append(" BORDER="+border_);
      if (width_ != Integer.MIN_VALUE)
        sb.append(" WIDTH="+width_);
      if (height_ != Integer.MIN_VALUE)
        sb.append(" HEIGHT="+height_);
      if (vspace_ != Integer.MIN_VALUE)
        sb.append(" VSPACE="+vspace_);
      if (hspace_ != Integer.MIN_VALUE)
        sb.append(" HSPACE="+hspace_);
      if (name_ != null)
        sb.append(" NAME=\""+name_+"\"");
      if (standby_ != null)
        sb.append(" STANDBY=\""+standby_+"\"");
      if (bShapes_)
        sb.append(" SHAPES");
      if (useMap_ != null)
        sb.append(" USEMAP=\""+useMap_+"\"");
      sb.append(">");
      return sb.toString();
    }

    protected String endTag() {
      return "</Object>";
    }

    public String toHTML() {
      StringBuffer sb = new StringBuffer();
      sb.append("\n");
      sb.append(startTag()).append("\n");
        // Each pair becomes one line, so addParam("a", "1") yields <PARAM NAME="a" VALUE="1">; a
        // null value is printed as the text null by string concatenation.
        for (int i=0; i<paramNames_.size(); i++)
          sb.append("<PARAM NAME=\"" + paramNames_.elementAt(i) +
                    "\" VALUE=\"" + paramValues_.elementAt(i) +
                    "\">\n");
      sb.append(endTag()).append("\n");
      return sb.toString();
    }

    public synchronized String toString() {
      // Returns a fixed label rather than any attribute or parameter.
      return "[Object]";
    }
}
