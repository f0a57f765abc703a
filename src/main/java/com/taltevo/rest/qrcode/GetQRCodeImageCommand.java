/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.taltevo.rest.qrcode;

public class GetQRCodeImageCommand {
}
