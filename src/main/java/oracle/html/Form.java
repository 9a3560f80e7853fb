/*
 * Wraps the items collected by CompoundItem in a FORM element. startTag puts the inherited start
 * text before the FORM tag, and endTag puts the inherited end text after the closing tag. Method
 * and action are required, while target and enctype are optional and left out when null.
 */
package oracle.html;

public class Form extends CompoundItem
{

	public Form(String method, String action, String target, String enctype)
	{
		// Rejecting a null method or action here means the null checks in startTag can only ever
		// skip target and enctype.
		if(method==null || action==null)
			throw new IllegalArgumentException("Form.Ctor - Invalid Argument");
	
		method_ = method;
		action_ = action;
		target_ = target;
		enctype_ = enctype;
	}

	public Form(String method, String action, String target)
	{
		this(method,action,target,null);
	}

	public Form(String method, String action)
	{
		this(method,action,null,null);
	}

	protected String startTag()
	{
		HtmlStringBuffer sb = new HtmlStringBuffer( super.startTag() );
		sb.append("<FORM");
		if(method_!=null) sb.append(" METHOD=").append(method_, true);
		if(action_!=null) sb.append(" ACTION=").append(action_, true);
		if(target_!=null) sb.append(" TARGET=").append(target_, true);
		if(enctype_!=null) sb.append(" ENCTYPE=").append(enctype_, true);
		sb.append(">");
		return sb.toString();
	}

	protected String endTag()
	{
		return new StringBuffer("</FORM>").append(super.endTag()).toString();
	}

	public synchronized String toString()
	{
		return new StringBuffer().append("[Form: ").append( super.toString() ).append("]\n").toString();
	}

	private String method_;
	private String action_;
	private String target_;
	private String enctype_;

}
