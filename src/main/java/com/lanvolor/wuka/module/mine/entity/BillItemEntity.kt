/*
 * Carries a bill's invoice and mailing details as seventeen nullable strings and makes them
 * Parcelable so they can be passed between Android components. The Parcel constructor reads the
 * values back in the same order that writeToParcel writes them. CREATOR is the hook the framework
 * calls to rebuild instances.
 */
package com.lanvolor.wuka.module.mine.entity

import android.os.Parcel
import android.os.Parcelable

data class BillItemEntity(
        var id: String? = null,
        var invoiceAddress: String? = null,
        var invoiceArea: String? = null,
        var invoiceBank: String? = null,
        var invoiceBankNo: String? = null,
        var invoiceCity: String? = null,
        var invoiceHead: String? = null,
        var invoiceProvince: String? = null,
        var invoiceTaxpayerNo: String? = null,
        var invoiceType: String? = null,
        var invoiceTle: String? = null,
        var mailAddress: String? = null,
        var mailTel: String? = null,
        var mailTo: String? = null,
        var mailZipCode: String? = null,
        var remark: String? = null,
        var isPersonal: String? = null): Parcelable {
    /**
     * Each readString fills the next constructor parameter by position, so the reads must follow
     * the declaration order used in writeToParcel; a mismatch silently moves values into the wrong
     * fields. Null strings round-trip as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * When adding a field, append a write here and a read at the matching position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(invoiceAddress)
        parcel.writeString(invoiceArea)
        parcel.writeString(invoiceBank)
        parcel.writeString(invoiceBankNo)
        parcel.writeString(invoiceCity)
        parcel.writeString(invoiceHead)
        parcel.writeString(invoiceProvince)
        parcel.writeString(invoiceTaxpayerNo)
        parcel.writeString(invoiceType)
        parcel.writeString(invoiceTle)
        parcel.writeString(mailAddress)
        parcel.writeString(mailTel)
        parcel.writeString(mailTo)
        parcel.writeString(mailZipCode)
        parcel.writeString(remark)
        parcel.writeString(isPersonal)
    }

    /**
     * Zero because only strings are written and there are no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillItemEntity> {
        override fun createFromParcel(source: Parcel): BillItemEntity {
            return BillItemEntity(source)
        }

        /**
         * The framework fills the slots itself, so arrayOfNulls returns an array of the requested
         * size with every entry null.
         */
        override fun newArray(size: Int): Array<BillItemEntity?> {
            return arrayOfNulls(size)
        }
    }
}
