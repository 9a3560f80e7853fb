package oracle.html;

/**
 * This class represents a password field in a form.
 *
 * @see Item
 * @see TextField
 */
public
class PasswordField extends FormElement {

  /**
   * Constructs a password field with the given name, size of the text to be accepted, maximum
   * number of characters to be accepted at the field, and the initial value
   * already in the buffer.
   * @param name The name of the field.
   * @param maxLength The maximum number of characters to be accepted by the field.
   * @param size The size of the field.
   * @param value Default text in the field
   */
  public PasswordField(String name, int maxLength, int size, String value) {
    // TYPE_PASSWORD selects the password kind of form element; as in TextField, the maximum
    // length comes before the size, the reverse of FormElement's order.
    super(TYPE_PASSWORD,name,value,false,size,maxLength,null,null,null);
    // The check runs after the super call, so FormElement already receives the null name before
    // this throws.
    if (name == null) throw new IllegalArgumentException("PasswordField.Ctor: Invalid Argument");
  }

  /**
   * Constructs a password field with the given name.
   * @param name The name of the field.
   */
  public PasswordField(String name) {
    // Minus one for size and length marks them as not given.
    this(name,-1,-1,null);
  }

}
