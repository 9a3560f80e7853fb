/*
 * Keeps a table from UserAgent to the features that agent supports: tables, frames, applets and an
 * HTML version number. Each constructor call registers the new object in uaHT, so the static block
 * fills the table just by creating entries. lookup finds an entry by browser, major and minor
 * version.
 */
package oracle.html;

import java.util.Hashtable;

class UserAgentDB implements IUserAgent {
    private boolean tableSupport_;
    private boolean frameSupport_;
    private boolean appletSupport_;
    private int     htmlVersionSupport_;

    /**
     * Shared by all instances; keys are UserAgent objects and values are the matching UserAgentDB.
     */
    static Hashtable uaHT = new Hashtable(20);

    // Static initializer block
    static {
      // These instances are reachable only through uaHT, which the constructor fills.
      new UserAgentDB(new UserAgent(ORACLE_PBROWSER, 1, 5, ""),
                      true, true, true, 3);
      new UserAgentDB(new UserAgent(ORACLE_PBROWSER, 1, 0, ""),
                      true, true, false, 2);
      new UserAgentDB(new UserAgent(NETSCAPE_MOZILLA, 4, 0, ""),
                      true, true, true, 3);
      new UserAgentDB(new UserAgent(NETSCAPE_MOZILLA, 3, 0, ""),
                      true, true, true, 3);
      new UserAgentDB(new UserAgent(NETSCAPE_MOZILLA, 2, 0, ""),
                      true, true, true, 2);
      new UserAgentDB(new UserAgent(NETSCAPE_MOZILLA, 1, 2, ""),
                      true, false, false, 2);
      new UserAgentDB(new UserAgent(MICROSOFT_IEXPLORER, 3, 0, ""),
                      true, true, true, 3);
      new UserAgentDB(new UserAgent(MICROSOFT_IEXPLORER, 2, 0, ""),
                      true, false, false, 2);
      new UserAgentDB(new UserAgent(SUN_HOTJAVA, 1, 0, ""),
                      false, false, false, 2);
      new UserAgentDB(new UserAgent(WOLLONGONG_EMISSARY, 1, 0, ""),
                      true, false, false, 2);
    }

    /**
     * Because registration happens here, a later entry for an equal agent replaces the earlier one
     * in the table.
     */
    UserAgentDB(UserAgent ua,
                boolean tableSupport,
                boolean frameSupport,
                boolean appletSupport,
                int     htmlVersionSupport) {
      // Update the global list
      uaHT.put(ua, this);
      // Initiation
      this.tableSupport_       = tableSupport;
      this.frameSupport_       = frameSupport;
      this.appletSupport_      = appletSupport;
      this.htmlVersionSupport_ = htmlVersionSupport;
    }

    boolean tableSupport() { return tableSupport_; }
    boolean frameSupport() { return frameSupport_; }
    boolean appletSupport() { return appletSupport_; }
    int     htmlVersionSupport() {return htmlVersionSupport_; }

    /**
     * UserAgent.equals ignores the build string, so an agent at 1.5 with any build finds the 1.5
     * entry, while one at 1.6 matches nothing and gets a new entry that later lookups return.
     */
    static UserAgentDB lookup(UserAgent ua) {
      UserAgentDB uadb = (UserAgentDB)uaHT.get(ua);
      // Unknown agents get full support and are registered
      if (uadb == null)
        uadb = new UserAgentDB(ua, true, true, true, 3);
      return uadb;
    }

    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[UserAgentDB: ")
        .append(" tableSupport=").append(tableSupport_)
        .append(" frameSupport=").append(frameSupport_)
        .append(" appletSupport=").append(appletSupport_)
        .append(" htmlVersionSupport=").append(htmlVersionSupport_)
        .append("]");
      return sb.toString();
    }
}
