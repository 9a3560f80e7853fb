package raldemex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Site settings shared by all the servlets: the database, the mail server, the image and
 * servlet bases and the contacts printed on the pages. They are read once from conf.properties
 * on the class path into static fields, so both conf.X and an instance's fields give them.
 */
public class conf {

    public static String JdbcDriver;
    public static String ConnectStr;
    public static String DBName;
    public static String DBPassword;
    public static String ImageBase;
    public static String ServerURLBase;
    public static String EmailServer;
    public static String TMDEmail;
    public static String AdminPhone;
    public static String FreePhone;
    public static String OfficerName;
    public static String OfficerPh;
    public static String OfficerEmail;
    public static String OfficerFax;
    public static String DSN;
    public static String AdminName;
    public static String AdminEmail;

    static {
        Properties p = new Properties();
        try {
            // A read failure fails class initialization, and after that every use of conf throws
            // NoClassDefFoundError.
            InputStream in = conf.class.getResourceAsStream("/conf.properties");
            p.load(in);
            in.close();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // A key missing from the file leaves its field null.
        JdbcDriver = p.getProperty("JdbcDriver");
        ConnectStr = p.getProperty("ConnectStr");
        DBName = p.getProperty("DBName");
        DBPassword = p.getProperty("DBPassword");
        ImageBase = p.getProperty("ImageBase");
        ServerURLBase = p.getProperty("ServerURLBase");
        EmailServer = p.getProperty("EmailServer");
        TMDEmail = p.getProperty("TMDEmail");
        AdminPhone = p.getProperty("AdminPhone");
        FreePhone = p.getProperty("FreePhone");
        OfficerName = p.getProperty("OfficerName");
        OfficerPh = p.getProperty("OfficerPh");
        OfficerEmail = p.getProperty("OfficerEmail");
        OfficerFax = p.getProperty("OfficerFax");
        DSN = p.getProperty("DSN");
        AdminName = p.getProperty("AdminName");
        AdminEmail = p.getProperty("AdminEmail");
    }

    /**
     * The request is not used; building a conf only makes sure the settings are loaded, and
     * instance access such as db.ImageBase reads the same static fields.
     */
    public conf(HttpServletRequest request) {
    }
}
