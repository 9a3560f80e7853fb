/*
 * Walks a Container by index, checking its current size on each call, so items added during the
 * walk are also returned.
 */
package oracle.html;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ContainerEnumerator implements Enumeration {
  Container ci_;
  int count_;

  ContainerEnumerator(Container ci) {
    ci_ = ci; count_ = 0;
  }

  public boolean hasMoreElements() {
    if (count_ >= ci_.size()) return false;
    return true;
  }

  public Object nextElement() {
    // Locking the container makes the bounds check and read one step against its synchronized
    // methods.
    synchronized (ci_) {
      if (count_ < ci_.size()) return ci_.itemAt(count_++);
    }
    throw new NoSuchElementException("ContainerEnumerator.nextItem(): End of List Reached.");
  }
}
