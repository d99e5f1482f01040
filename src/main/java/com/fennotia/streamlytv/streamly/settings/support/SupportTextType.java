package com.fennotia.streamlytv.streamly.settings.support;

/**
 * An entry of the support details list; SupportDialogOnboard keeps a list of these.
 */
public class SupportTextType {
}
