/*
 * Steps through a StyleElement's "name : value" property strings in position order;
 * StyleElement.properties() makes one, and count_ holds the next index to return.
 */
package oracle.html;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class StyleElementEnumerator implements Enumeration {
  int count_;
  StyleElement ci_;
  StyleElementEnumerator(StyleElement in) {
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
    // Locking the element keeps the size check and the read together against its other
    // synchronized methods.
    synchronized (ci_) {
      if (count_ < ci_.size()) {
        return ci_.propertyAt(count_++);
      }
    }
    throw new NoSuchElementException("StyleElementEnumerator.nextProperty(): End of List Reached.");
  }
}
