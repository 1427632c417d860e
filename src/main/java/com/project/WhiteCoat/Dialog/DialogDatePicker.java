/*
 * Declares an empty class with no fields or methods.
 */
package com.project.WhiteCoat.Dialog;

public class DialogDatePicker  {
}
