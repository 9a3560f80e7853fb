/*
 * Describes a browser by an index into IUserAgent.Str plus major, minor and build versions, taken
 * either from arguments or from the userAgent.* system properties. Two agents are equal when their
 * browser, major and minor versions match; the build string is ignored.
 */
package oracle.html;

class UserAgent implements IUserAgent {
    // Private data members
    private int    browser_;
    private int    majorVersion_;
    private int    minorVersion_;
    private String buildVersion_;

    // Constructors
    protected UserAgent(int browser,
                        int majorVersion, int minorVersion,
                        String buildVersion) {
      browser_      = browser;
      majorVersion_ = majorVersion;
      minorVersion_ = minorVersion;
      buildVersion_ = buildVersion;
    }
    protected UserAgent() {
      try {
        String browser = System.getProperty("userAgent.browser",
                                            IUserAgent.Str[ORACLE_PBROWSER]);
        // Only the first five names are checked, case-insensitively; if none matches, browser_
        // keeps its field default of 0.
        for (int i=0; i<5; i++) {
          if (IUserAgent.Str[i].equalsIgnoreCase(browser)) {
            browser_ = i;
            break;
          }
        }
        // A non-numeric property makes parseInt throw, and the catch then resets all four fields,
        // including a browser already matched.
        majorVersion_ =
          Integer.parseInt(System.getProperty("userAgent.majorVersion","1"));
        minorVersion_ =
          Integer.parseInt(System.getProperty("userAgent.minorVersion","0"));
        buildVersion_ = System.getProperty("userAgent.buildVersion","");
      } catch (Exception ex) {
        // Give a default
        browser_      = ORACLE_PBROWSER;
        majorVersion_ = 1;
        minorVersion_ = 0;
        buildVersion_ = "";
      }
    }

    // Accessors
    protected int    browser() { return browser_; }
    protected int    majorVersion() { return majorVersion_; }
    protected int    minorVersion() { return minorVersion_; }
    protected String buildVersion() { return buildVersion_; }

    public boolean equals(Object uaimp) {
      if (uaimp.getClass().getName().endsWith("UserAgent")) {
        UserAgent ua = (UserAgent)uaimp;
        if (ua.browser() == browser_ &&
            ua.majorVersion() == majorVersion_ &&
            ua.minorVersion() == minorVersion_)
          return true;
        return false;
      }
      return false;
    }

    /**
     * Every agent gets the same hash, so hash tables keyed by UserAgent decide matches by equals
     * alone.
     */
    public int hashCode() {
      return 1;
    }

    public String toString() {
      StringBuffer sb = new StringBuffer();
      // The version follows the browser name with no separator, so a browser at 1, 5 with an empty
      // build prints its name, then "1.5.".
      sb.append("[UserAgent: browser=")
        .append(IUserAgent.Str[browser_])
        .append(majorVersion_).append(".")
        .append(minorVersion_).append(".")
        .append(buildVersion_)
        .append("]");

      return sb.toString();
    }
};
