/*
 * Steps through a Style's StyleElements in position order for Style.elements(); count_ holds the
 * next index, and each nextElement call that returns advances it by one.
 */
package oracle.html;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class StyleEnumerator implements Enumeration {

    int count_;
    Style ci_;

    StyleEnumerator(Style in) {
        ci_ = in;
        count_ = 0;
    }
        
    public   boolean
    hasMoreElements() {
        if(count_ >= ci_.size())
            return false;
        return true;
    }
    
    public   Object
    nextElement() {
        // Holding the Style's lock keeps the size check and the read together, since
        // Style.removeElementAt can shrink the list meanwhile.
        synchronized (ci_) {
            if (count_ < ci_.size()) {
                return ci_.elementAt(count_++);
            }
        }
        throw new NoSuchElementException("StyleEnumerator.nextElement(): End of List Reached.");
    }
}
