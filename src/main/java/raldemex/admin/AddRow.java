/*
 * Renders the entry form for a new lookup-table row, which posts to InsertRow. The caller comes
 * from the "me" parameter and the table from "name", and UserCheck decides whether the form is
 * shown at all. The input fields depend on the table name. The form carries the table name and the
 * caller back as hidden fields, so InsertRow receives both along with the typed values. Errors are
 * written as plain text into the response instead of the page.
 */
package raldemex.admin;

import raldemex.pub.UserCheck;
import raldemex.users.DoVerifyUser;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.CompoundItem;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

/*This servlet shows the form for adding a new row into a lookup table
*/
public class AddRow extends HttpServlet
{
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        response.setContentType("text/html");
	PrintWriter out = response.getWriter();
        String me = request.getParameter( "me" );
        UserCheck uc = new UserCheck( me, request );

        String TName = request.getParameter( "name" );
        try {
            // Only a role result of 0 gets the form; any other value prints the refusal with the
            // escaped user id and nothing else.
            if( uc.UserRole(1) != 0 )
                out.println(DoVerifyUser.htmlEscape(uc.userid)+"! You have no privilege!");
            else {
                String tagTitle = "View look up table: "+DoVerifyUser.htmlEscape(TName);
                HtmlHead htmlhead=new HtmlHead(tagTitle);

                HtmlBody htmlbody=new HtmlBody();
                htmlbody.setBackgroundColor("#fffff2");

                HtmlPage page=new HtmlPage(htmlhead,htmlbody);

                Collator collator = Collator.getInstance();
                CompoundItem form = new Form("POST","raldemex.admin.InsertRow");
                // Collator.equals compares the names using the default locale's rules. v_surtitles
                // gets a single "name" field, v_states gets "code" and "name", and every other
                // table name falls through to the country fields.
                if (collator.equals( TName, "v_surtitles") ) {
                    form.addItem( new SimpleItem( "Surtitle: ").setBold().setFontColor(Color.olive))
                        .addItem( new TextField("name", 7,7,"") );
                } else if (collator.equals( TName, "v_states") ) {
                    form.addItem( new SimpleItem( "State Code: ").setBold().setFontColor(Color.olive))
                        .addItem( new TextField("code",50,40,"" ))
                        .addItem( SimpleItem.LineBreak )
                        .addItem( new SimpleItem("State Name: ").setBold().setFontColor(Color.olive))
                        .addItem( new TextField("name",50,40, "") );
                } else {
                    form.addItem( new SimpleItem( "Country Abbreviation: ").setBold().setFontColor(Color.olive))
                        .addItem( new TextField("code",2,2, "")) 
                        .addItem( SimpleItem.LineBreak)
                        .addItem( new SimpleItem("Country Name: ").setBold().setFontColor(Color.olive))
                        .addItem( new TextField("name",60,40, ""));
                }
                // Added after all three branches, so every layout ends with the hidden TName and
                // me values and the Insert! button.
                form.addItem( SimpleItem.LineBreak)
                    .addItem( new Hidden("TName", DoVerifyUser.htmlEscape(TName)))
                    .addItem( new Hidden("me", DoVerifyUser.htmlEscape(me)))
                    .addItem( new Submit("submit","Insert!"));

                page.addItem( 
                    new SimpleItem("Add A New Record Into "+DoVerifyUser.htmlEscape(TName))
                    .setBold().setFontColor(Color.red))
                    .addItem(SimpleItem.Paragraph);
                htmlbody.addItem(form);

                out.println( page );
            }

        } catch( ClassNotFoundException cfe ) {
            // Failures are written as bare message text, so the caller sees no form at all.
            out.println("Couldn't load database driver: "+cfe.getMessage());
        } catch( Exception e ) {
            out.println(e.getMessage());
        }                 

    }
}
