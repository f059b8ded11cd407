/* Stand-in for the maker's library class AjaxStatus (not served by any registry): the outcome of one ajax request, which the app only hands on. */
package com.benefit.buy.library.http.query.callback;

public class AjaxStatus {
}
