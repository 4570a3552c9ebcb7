/*
 * Holds the title, content and three drawables for a code-display page, each drawable with its own
 * visibility flag. Data binding watches these ObservableFields. Each setter stores its drawable
 * and then flips the matching flag, so calls alternate between showing and hiding.
 */
package com.brarator.asp.cherry.flag.ui.viewmodel

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class QRcodeViewModel : ViewModel() {

    val title: ObservableField<String?> = ObservableField()
    val content: ObservableField<String?> = ObservableField()
    val qrcode: ObservableField<Drawable?> = ObservableField()
    val qrcodeImg: ObservableField<Drawable?> = ObservableField()
    val barCode: ObservableField<Drawable?> = ObservableField()
    /**
     * All three flags start false, so nothing is shown until a setter runs.
     */
    val isShowQrCode: ObservableField<Boolean?> = ObservableField(false)
    val isShowQrImg: ObservableField<Boolean?> = ObservableField(false)
    val isShowBarCode: ObservableField<Boolean?> = ObservableField(false)

    fun setQrCode(drawable: Drawable) {
        qrcode.set(drawable)
        // The flag is flipped, not just set: the first call turns false into true and shows the
        // image, while a second call stores the new drawable but hides it. A null flag counts as
        // false.
        if (isShowQrCode.get() == true) {
            isShowQrCode.set(false)
        } else {
            isShowQrCode.set(true)
        }
    }

    /**
     * Works like setQrCode, using qrcodeImg and isShowQrImg.
     */
    fun setQrImg(drawable: Drawable) {
        qrcodeImg.set(drawable)
        if (isShowQrImg.get() == true) {
            isShowQrImg.set(false)
        } else {
            isShowQrImg.set(true)
        }
    }

    /**
     * Works like setQrCode, using barCode and isShowBarCode.
     */
    fun setBarCode(drawable: Drawable) {
        barCode.set(drawable)
        if (isShowBarCode.get() == true) {
            isShowBarCode.set(false)
        } else {
            isShowBarCode.set(true)
        }
    }


}
