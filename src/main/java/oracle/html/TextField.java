package oracle.html;

/**
 * Single-line text field; FormElement receives the element kind TYPE_TEXTFIELD, with maxLength and size of -1
 * when not given.
 */
public class TextField extends FormElement {

    public TextField(String name, int maxLength, int size,
                     String defaultValue) {
      super(TYPE_TEXTFIELD,
            name,
            defaultValue,
            false,
            size,
            maxLength,
            null,
            null,
            null
            );
      // Checked after super because the super call has to come first in a Java constructor.
      if (name == null)
        throw new IllegalArgumentException("TextField.Ctor: Invalid Argument");
    }

    public TextField(String name) {
      this(name, -1, -1, null);
    }
}
