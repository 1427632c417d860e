/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.project.WhiteCoat.Parser;

public class ProjectInformation {
}
