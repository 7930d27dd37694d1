/*
 * Stand-in for a type of the maker's SDK, which no registry serves. The adapters only name
 * Offers.PurchaseType as the element type of HomeOffersItem.purchaseTypes; nothing calls a member
 * of it, so it has none.
 */
package com.ce.sdk.domain;

import java.io.Serializable;

public class Offers {

    public static class PurchaseType implements Serializable {
    }
}
