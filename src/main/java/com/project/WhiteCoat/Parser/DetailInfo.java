package com.project.WhiteCoat.Parser;

/**
 * One fee line of a receipt. ReceiptInfo only holds lists of it.
 */
public class DetailInfo {
}
