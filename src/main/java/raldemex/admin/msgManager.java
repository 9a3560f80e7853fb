/*
 * Composes and sends registration notices by filling fixed wording with values looked up by key in
 * a shared Hashtable. A caller first hands over that table with putHashTable. It then either
 * writes one of two HTML pages straight to a servlet response, or calls msgSender, which picks the
 * mail subject and body from one func string through getSubject and getMsg. A key missing from the
 * table prints as the text "null", because Hashtable.get returns null and string concatenation
 * writes it out. Names are matched exactly and case-sensitively, with fallback text for unknown
 * ones.
 */
package raldemex.admin;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletResponse;

public class msgManager {

    /**
     * Starts empty, so messages built before putHashTable is called show "null" for every field.
     */
    private Hashtable infoTable = new Hashtable();

    /**
     * Keeps the caller's table itself rather than a copy, so later changes the caller makes to it
     * show up in messages built afterward.
     */
    public void putHashTable(Hashtable t) {
	infoTable = t;
    }

   /**
    * The middle of the page comes from HTMLMsg with "Register", so it promises a reply within one
    * business day. It needs the officer fields, TMDemail, admph and freephone.
    */
   public void UserRegisterOk( HttpServletResponse response ) throws IOException {
           response.setContentType("text/html");
	   PrintWriter out = response.getWriter();
	   out.println("<html>");
	   out.println("<head><title>Before your registration can be confirmed ...</title></head>");
	   out.println("<body bgcolor=\"#ffffff\">");
	   out.println("<h1> Before your registration can be confirmed ...</h1>");
           out.println("The one-time registration process is now completed.<br>");
           out.println(HTMLMsg("Register"));   
           out.println("To access the TMD in the future, you need to choose 'Login as User'. Your current TMD session will be continued until hit 'Logout' if you would like to register for a class at this time. If you Logout now, you will not be able to enter the TMD until you recieve your UserID and Password.</body></html>");
  }

   /**
    * Needs admph, freephone and TMDemail; TMDemail is used both as the mailto target and as the
    * link text.
    */
   public void UserExist(HttpServletResponse response ) throws IOException{
            response.setContentType("text/html");
	    PrintWriter out = response.getWriter();
	    out.println("<html>");
	    out.println("<head><title>Your partial info exist...</title></head>");
	    out.println("<body bgcolor=\"#ffffff\">");
	    out.println("Partial information already exists for you. Please call "+infoTable.get("admph")+" or toll-free "+infoTable.get("freephone")+" or email <a href=\"mailto:"+infoTable.get("TMDemail")+"\">"+infoTable.get("TMDemail")+"</a> to recieve your UserID and Password.");
            out.println("</body></html>");
  }

   /**
    * Each of to, from and cc is one address, and the sender is also the Reply-To. cc must not be
    * null; an empty cc sends no CC header. func picks both subject and body; for example, "Sponsor
    * class" gives the subject "Sponsor Verification" and the sponsor-approval body.
    */
   public void msgSender(String to, String from, String cc, String func, String mailhost) {

	Properties props = new Properties();
	props.put("mail.smtp.host", mailhost);

	// getDefaultInstance returns the JVM-wide default session, which is built from the properties
	// given on the call that first creates it.
	Session session = Session.getDefaultInstance(props, null);
	session.setDebug(false);

	try {
	    // create a message
	    Message msg = new MimeMessage(session);
	    msg.setFrom(new InternetAddress(from));
	    InternetAddress[] address = {new InternetAddress(from)};
	    InternetAddress[] to_addr = {new InternetAddress(to)};
	    msg.setRecipients(Message.RecipientType.TO, to_addr);

	    // check cc_addr
	    if (cc.length() != 0) {
		InternetAddress[] cc_addr = {new InternetAddress(cc)};
		msg.setRecipients(Message.RecipientType.CC, cc_addr);
	    }

	    msg.setReplyTo(address);
	    msg.setSubject(getSubject(func));
	    msg.setSentDate(new Date());
	    msg.setText(getMsg(func));

	    // send the message
	    Transport.send(msg);
	} catch (MessagingException mex) {
	    // Address and sending errors both end here: the text goes to standard output and the
	    // method returns normally, so the caller cannot tell whether mail went out.
	    System.out.println(mex.getMessage());
	}


    }

    /**
     * Several func names share one subject, and only "Approve" reads the table. For example,
     * course_num CS101 and start_date Monday give "Registration for class CS101 - Monday". Unknown
     * names give "No Subject".
     */
    private String getSubject(String msg) {
	if ((msg.compareTo("Student") == 0) || (msg.compareTo("Instructor") == 0)) {
	    return ("New TMD Form Submitted");
	} else if ((msg.compareTo("Sponsor TMD") == 0) || (msg.compareTo("Sponsor class") == 0)) {
	    return ("Sponsor Verification");
	} else if ((msg.compareTo("Register") == 0) || (msg.compareTo("Class") == 0)) {
	    return ("Before your registration can be confirmed ...");
	} else if (msg.compareTo("Approve") == 0) { 
	    return ("Registration for class "+infoTable.get("course_num")+" - "+infoTable.get("start_date"));
	} else if (msg.compareTo("Request") == 0) {
	    return ("Building Access Request");
	} else if (msg.compareTo("NacNotOnFile") == 0) {
	    return ("NAC/Security Clearance not on file");
	} else if (msg.compareTo("NacRegisterConfirmed") == 0) {
	    return ("NAC/Security Clearance received and Registration confirmed");
	} else if (msg.compareTo("Reminder") == 0) {
	    return ("5-day Reminder");
	} else if (msg.compareTo("RegisterConfirmed") == 0) {
	    return ("Register Confirmed");
	} else {
	    return ("No Subject");
	}

    }

    /**
     * Uses the same func names as getSubject, with "Nothing !" for unknown ones. The
     * Student/Instructor branch returns at once; every other branch stores its text in msg2 for
     * the single return at the end.
     */
    private String getMsg(String msg) {
	String resource = new String();
	String msg2 = new String();
	if ((msg.compareTo("Student") == 0) || (msg.compareTo("Instructor") == 0)) {
	    // The func name itself is inserted, so "Student" yields "There has a new Student form ..."
	    // followed by f_name and l_name.
	    msg2 = "There has a new "+msg +" form submitted to the TMD. The "+msg +" is " +infoTable.get("f_name")+ " "+infoTable.get("l_name");
	    return (msg2);
	} else if (msg.compareTo("Sponsor TMD") == 0) {
	    // Reads the sponsor fields sfname, slname, org, sphone, sext, sfax and semail, plus the
	    // registrant's f_name and l_name and the admph and freephone numbers.
	    resource = "Dear "+infoTable.get("sfname")+ " " + infoTable.get("slname") + ",\n" + infoTable.get("f_name")+ " "  + infoTable.get("l_name") + " is registering with Training Management Database in order to register for classes and has listed you as a sponsor. The information they provided for you is:"+"\nOrganization:  "+infoTable.get("org")+"\nFirst Name:  "+infoTable.get("sfname")+"\nLast Name:  "+infoTable.get("slname")+"\nPhone:  "+infoTable.get("sphone")+"\nPhone Ext:  "+infoTable.get("sext")+"\nFAX:  "+infoTable.get("sfax")+"\nEmail:  "+infoTable.get("semail")+"\n";
	    resource += "If any of this information needs to be corrected, please respond to this email and provide the correct information. If you do not wish to send the requested information via email, you may call "+infoTable.get("admph")+" or toll-free "+infoTable.get("freephone")+".\nThank you.";
	    msg2 = resource;
	} else if (msg.compareTo("Sponsor class") == 0) {
	    resource = "Dear "+infoTable.get("sfname") + " " +infoTable.get("slname")+ ",\n" + infoTable.get("f_name") + " " +infoTable.get("l_name") + " would like to attend " + infoTable.get("course_num") +": "+infoTable.get("title")+"  " + infoTable.get("start_date") + " being hled by the ASC MSRC at Wright - Patterson Air Force Base. They have listed you as their Government Sponsor. Does this person work for you and if so, do you approve their attendance at this training course?\n";
	    resource += "PLease call "+infoTable.get("admph")+" or "+infoTable.get("freephone")+" if you have any questions. We ask you respond as soon as possible.\nThank you.";
	    msg2 = resource;
	} else if ((msg.compareTo("Register") == 0) || (msg.compareTo("Class") == 0)) {
	    // Register and Class share this plain-text version of HTMLMsg's wording and differ only in
	    // the promised wait.
	    resource = "Your request has been mailed to ASC MSRC PET Training Support.\nWe must verify the status of your NAC or Security Clearance before we can grant you computer access. If your Security Officer has not sent your Security Clearance to the ASC/HP Security Officer, "+infoTable.get("officer")+", please make sure that they do so imediately.\n";
	    resource += "   "+infoTable.get("officer")+"\n";
	    resource += "   ASC/HPX\n"+"   123 Sample Street\n"+"   Example City, EX 00000 - 0000\n";
	    resource += "   Phone: "+infoTable.get("officerPH")+"\n";
	    resource += "   DSN: "+infoTable.get("dsn")+"\n";
	    resource += "   Fax: "+infoTable.get("officerFax")+"\n";
	    resource += "   Email: "+infoTable.get("officerEmail")+"\n";
	    resource += "   The Visit Request form must clearly state the purpose of the visit to be \"Attend a Class\" and the dates of the class.\n";
	    String d = new String(); 
	    // Register promises "one" business day and Class promises "5".
	    if (msg.compareTo("Register") == 0) {
		d = "one".toString();
	    } else {
		d = "5".toString();
	    }
	    resource += "If you have not recieved a confirmed within "+d+ " business days containing your UserID and Password, please send an email to ASC MSRC PET Training Support ("+infoTable.get("TMDemail")+") or call "+infoTable.get("admph")+" or toll-free "+infoTable.get("freephone")+".\nThank you.";
	    msg2 = resource;
	} else if (msg.compareTo("Approve") == 0) {
	    // Approve needs title, start_date, room and building, with start_date inserted twice.
	    resource = "Your registration request for the \"" + infoTable.get("title") + "\" class, being held "+infoTable.get("start_date") +", has been received and a place is being held for you. The information accessible via the ASC MSRC Web Site:\n\n         http://www.training.example\n\ncontains the latest class info as it becomes available. The class will be held in the "+ infoTable.get("room") +" of building "+ infoTable.get("building") +" located in Area B of Wright-Patterson Air Force Base.\n\nThank you for your interest and we look forward to seeing you " +infoTable.get("start_date")+".\n\nThank you!\n -Dana";
	    msg2 = resource;
	} else if (msg.compareTo("Request") == 0) {
	    // Request is addressed to building-access staff and needs f_name, l_name, course_num,
	    // title, start_date and days.
	    resource = "Sam,\n        " + infoTable.get("f_name") + " " +infoTable.get("l_name") + " will be attending "+ infoTable.get("course_num")+": "+infoTable.get("title")+" beginning "+infoTable.get("start_date")+" and lasting for " +infoTable.get("days")+" days. They have current NAC/Security Clearance Information already in your DB. Please update their Building Access so they may attend class. Please respond to this email completed.\nThank you.\n\n-Dana";
	    msg2 = resource;
	} else if (msg.compareTo("NacNotOnFile") == 0) {
	    // This and the remaining branches are fixed sentences that read nothing from the table.
	    resource = "Your NAC/Security Clearance is not on file!";
	    msg2 = resource;
	} else if (msg.compareTo("NacRegisterConfirmed") == 0) {
	    resource = "Your NAC/Security Clearance is recieved and Registration is confirmed!";
	    msg2 = resource;
	} else if (msg.compareTo("RegisterConfirmed") == 0) {
	    resource = "Your Registration is confirmed!";
	    msg2 = resource;
	} else if (msg.compareTo("Reminder") == 0) {
	    resource = "Just remind you that the class will be open after 5 days!";
	    msg2 = resource;
	} else {
	    msg2 = "Nothing !";
	}
	return (msg2);
    }

    /**
     * HTML form of the Register/Class body: the officer's address becomes a definition list, and
     * TMDemail becomes a mailto link. Any msg other than "Register" gets the five-day wording;
     * UserRegisterOk passes "Register", so its page says one day.
     */
    private String HTMLMsg(String msg) {
	String resource = new String();
	String msg2 = new String();
	resource = "Your request has been mailed to ASC MSRC PET Training Support.<br>We must verify the status of your NAC or Security Clearance before we can grant you computer access. If your Security Officer has not sent your Security Clearance to the ASC/HP Security Officer, "+infoTable.get("officer")+", please make sure that they do so imediately.<br>";
	resource += "<dl><dt>"+infoTable.get("officer")+"\n";
	resource += "   <dd>ASC/HPX";
	resource += "   <dd>123 Sample Street";
	resource += "   <dd>Example City, EX 00000 - 0000";
	resource += "   <dd>Phone: "+infoTable.get("officerPH")+"\n";
	resource += "   <dd>DSN: "+infoTable.get("dsn")+"\n";
	resource += "   <dd>Fax: "+infoTable.get("officerFax")+"\n";
	resource += "   <dd>Email: "+infoTable.get("officerEmail")+"</dt>";
	resource += "   <dt>The Visit Request form must clearly state the purpose of the visit to be \"Attend a Class\" and the dates of the class.</dt></dl>";
	String d = new String();
	if (msg.compareTo("Register") == 0) {
	    d = "one".toString();
	} else {
	    d = "5".toString();
	}
	resource += "If you have not recieved a confirmed within "+d+ " business days containing your UserID and Password, please send an email to ASC MSRC PET Training Support (<a href=\"mailto:"+infoTable.get("TMDemail")+"\">"+infoTable.get("TMDemail")+"</a>) or call "+infoTable.get("admph")+" or toll-free "+infoTable.get("freephone")+".";
	resource += "<p>Thank you.";
	msg2 = resource;	

	return(msg2);
    }
}
