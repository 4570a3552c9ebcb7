/*
 * Masks and formats phone, ID and bank card numbers, amounts and compact date strings, and also
 * detects JSON, picks time-of-day greetings, reads and clears the clipboard and runs a Luhn check.
 * Most helpers take a nullable receiver and return an empty string on null or empty input. Several
 * return the input unchanged when its length does not fit the expected layout. The Luhn check is
 * split in two: isBankCardID strips the last digit and compares it with the digit that
 * getBankCardCheckCode computes from the rest. No state is shared between the functions.
 */
package com.brarator.asp.cherry.base.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.brarator.asp.cherry.api.outer.CRLog

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

fun String?.isEmptyOrNull(): Boolean {
    return this == null || isEmpty()
}

fun String?.isNotNullOrEmpty(): Boolean {
    return !this.isNullOrEmpty()
}


/**
 * 是否是字符串null
 */
fun String?.isNullStr(): Boolean {
    // Only these three exact casings match, so "nUll" returns false.
    if (isNotNullOrEmpty() && (this == "null" || this == "Null" || this == "NULL")) {
        return true
    }
    return false
}

/**
 * 脱敏处理 中间四位*显示
 */
fun String?.getMobilePhone(): String {
    // Only 11-character input is masked: "13812345678" becomes "138****5678", and any other
    // length, null included, yields "".
    return if (isNotNullOrEmpty() && this?.length == 11) {
        val chart = substring(0, 3)
        val last = substring(7)
        "${chart}****${last}"
    } else ""
}

/**
 * 手机号3 4 4格式显示
 */
fun String?.getNumberFormat(): String {
    // Uses the same 11-character rule: "13812345678" becomes "138 1234 5678".
    return if (isNotNullOrEmpty() && this?.length == 11) {
        val chart = substring(0, 3)
        val center = substring(3, 7)
        val last = substring(7, 11)
        "$chart $center $last"
    } else ""
}

/**
 * 身份证号脱敏处理 显示前三后四 中间*带过
 */
fun String?.getIdNumber(): String? {
    // Only 18-character input is masked, keeping the first three and last four characters:
    // "110101199001011234" becomes "110****1234".
    return if (isNotNullOrEmpty() && this?.length == 18) {
        val chart = substring(0, 3)
        val last = substring(14)
        "${chart}****${last}"
    } else ""
}

fun String.getXXX(oldValue: String, newValue: String): String {
    if (isEmptyOrNull()) {
        return ""
    }
    // The result is a run of asterisks as long as the receiver after replacing oldValue with
    // newValue, so "12-34" with "-" and "" gives "****"; if either argument is empty, the plain
    // receiver length is used.
    val length = if (!oldValue.isEmptyOrNull() && !newValue.isEmptyOrNull()) {
        replace(oldValue, newValue).length
    } else
    {
        this.length
    }

    if (length > 0) {
        val result=StringBuilder()
        for (item in 0 until length) {
            result.append("*")
        }
        return result.toString()
    }

    return ""
}

/**
 * 银行卡号脱敏
 * @receiver String?
 * @return String
 */
fun String?.getBankCardNumber(): String {
    if (isNotNullOrEmpty()) {
        val cardNo = this!!
        // Each supported length keeps the first four and last four digits: 16 gives 8 stars, 18
        // gives 10, 19 gives 11 and 15 gives 7. Other lengths are returned unmasked.
        when (cardNo.length) {
            16 -> {
                return "${cardNo.substring(0, 4)}********${cardNo.substring(12)}"
            }
            18 -> {
                return "${cardNo.substring(0, 4)}**********${cardNo.substring(14)}"
            }
            19 -> {
                return "${cardNo.substring(0, 4)}***********${cardNo.substring(15)}"
            }
            15 -> {
                return "${cardNo.substring(0, 4)}*******${cardNo.substring(11)}"
            }
            else -> {
                return cardNo
            }
        }
    } else {
        return ""
    }
}

/**
 * 格式化价格，最多两位小数，千分位分组
 *
 * @return 返回具体格式数据
 */
fun String.formatPrice(price: String, halfUp: Boolean = false): String {
    if (isEmptyOrNull()) {
        return ""
    }
    val cost = price.toDouble()
    // Zero returns early as "0.00" because the DecimalFormat below sets no minimum fraction digits
    // and would print "0".
    if (cost == 0.0) {
        return "0.00"
    }
    val df = DecimalFormat()
    // 保留小数最大位数
    df.maximumFractionDigits = 2
    // 设置千分位
    df.groupingSize = 3
    // 设置舍入方式：四舍五入或向下取整
    df.roundingMode = if (halfUp) RoundingMode.HALF_UP else RoundingMode.FLOOR
    // With FLOOR, 1234.567 formats as "1,234.56", and with HALF_UP as "1,234.57". The separators
    // follow the default locale.
    return df.format(cost)
}

//判断是否是json结构
fun String?.isJson(): Boolean {
    if (this == null) return false

    try {
        // Succeeds only when the text parses as a JSON object, so "[1]" returns false here and
        // needs isJsonArray.
        JSONObject(this)
    } catch (e: Exception) {
        return false
    }
    return true
}
fun String?.isJsonArray():Boolean{
    if (this == null) return false
    return try {
        // The parsed array is discarded; only whether construction throws decides the result.
        JSONArray(this)
        true
    }catch (e: Exception){
        false
    }
}
/**
 * 获取时间信息
 */
fun Calendar.welcomWord(): String {
    val hour = get(Calendar.HOUR_OF_DAY)
    val word: String
    //5:00-11:00上午好 11:00-14:00 中午好  14:00-18:00下午好 18:00-24:00 晚上好  0:00-5:00 注意休息
    if (hour in 5..10) {
        word = "上午好"
    } else if (hour in 11..13) {
        word = "中午好"
    } else if (hour in 14..17) {
        word = "下午好"
    } else if (hour in 18..23) {
        word = "晚上好"
    } else if (hour in 24..24 || hour in 0..5) {
        word = "注意休息"
    } else {
        word = ""
    }
    return word
}

/**
 * 获取时间信息
 */
fun Calendar.msgDate(time: String): String {
    val hour = get(Calendar.HOUR_OF_DAY)
    val word: String
    // Uses the same hour-to-greeting table as welcomWord; the result depends only on the
    // calendar's hour.
    if (hour in 5..10) {
        word = "上午好"
    } else if (hour in 11..13) {
        word = "中午好"
    } else if (hour in 14..17) {
        word = "下午好"
    } else if (hour in 18..23) {
        word = "晚上好"
    } else if (hour in 24..24 || hour in 0..5) {
        word = "注意休息"
    } else {
        word = ""
    }
    return word
}

/**
 * 获取剪贴板内容
 */
fun Context.getClipBoardContent(): String? {
    val clipboard =
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    // 判断剪切版中是否有内容
    return clipboard?.let {
        val clipData = it.primaryClip
        CRLog.i("TAG", "剪贴板里面的内容 itemCount:${clipData?.itemCount}")
        // Returns null when the clipboard service is missing or holds no items. Only the first
        // item is read, and an item without text also gives null.
        if ((clipData?.itemCount ?: 0) > 0) {
            clipData?.getItemAt(0)?.text?.toString()
        } else {
            null
        }
    }
}

/**
 * 清空剪贴板
 */
fun Context.clearClipBoardContent() {
    val clipboard =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    clipboard?.let {
        // Any exception is swallowed, including the one from clipData!! on an empty clipboard, so
        // in that case the clipboard is left as it was.
        try {
            val clipData = it.primaryClip
            it.setPrimaryClip(clipData!!)
            // Clears the clipboard by replacing the primary clip with an empty plain-text clip.
            it.setPrimaryClip(ClipData.newPlainText("", ""))
        } catch (e: Exception) {
        }
    }

}

/**
 * 判断字符串是否是一个有效的 银行卡
 *
 * @receiver [String]
 * @return if true 合法的银行卡 , false 不合法
 */
fun String?.isBankCardID(): Boolean {
    if (this == null) return false
    // 银行卡号长度在15到19位之间
    if (!(this.length in 15..19))
        return false

    // Luhn校验规则
    val nonCheckCodeBankCard = this.substring(0, this.length - 1)
    val lastNum = getBankCardCheckCode(nonCheckCodeBankCard)
    // 'N' marks a body that is not all digits, so letters or inner spaces fail here.
    if (lastNum == 'N') return false
    if (this[this.length - 1] != lastNum) return false

    return true
}

/**
 * 从不含校验位的银行卡卡号采用 Luhn 算法 获取校验位
 */
fun getBankCardCheckCode(nonCheckCodeBankCard: String?): Char {
    if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim { it <= ' ' }.isEmpty()
        || !nonCheckCodeBankCard.matches(Regex("\\d+"))
    ) {
        // 如果传的不是数据返回N
        return 'N'
    }
    // The trim removes leading and trailing characters up to and including space, which covers
    // control characters.
    val chs: CharArray = nonCheckCodeBankCard.trim({ it <= ' ' }).toCharArray()
    var luhmSum = 0
    var i = chs.size - 1
    var j = 0
    while (i >= 0) {
        var k = chs[i] - '0'
        // Doubling starts at the rightmost digit of the body (j = 0), because the check digit that
        // follows it takes the undoubled position. A doubled 7 becomes 14, which folds to 1 + 4 =
        // 5.
        if (j % 2 == 0) {
            k *= 2
            k = k / 10 + k % 10
        }
        luhmSum += k
        i--
        j++
    }
    // The check digit is what brings the sum up to a multiple of ten: a sum of 29 gives '1' and a
    // sum of 30 gives '0'.
    return if (luhmSum % 10 == 0) '0' else (10 - luhmSum % 10 + '0'.code).toChar()
}

/**
 * 根据性别判断称呼
 *
 * @param gender 性别 [M][F]
 * @return [M]:先生 [F]:女士
 */
fun String?.isMrOrLady(gender: String? = "U"): String {
    var str = ""
    if (gender == null) {
        return str
    }
    // Only "M" and "F" map to a title; any other value, including the default "U", yields "".
    when (gender) {
        "M" -> {
            str = "先生"
        }
        "F" -> {
            str = "女士"
        }
    }
    return str
}

/**
 * 更改等级认证文字描述
 * @return 认证等级
 */
fun String?.transformLevelCertification(): String {
    if (isNotNullOrEmpty()) {
        when (this) {
            "L1" -> {
                return "L1-手机号认证"
            }
            "L2" -> {
                return "L2-实名认证"
            }
            "L3" -> {
                return "L3-银行卡认证"
            }
            "L4" -> {
                return "L4-线下认证"
            }
        }
    }
    // Unknown codes, null and empty input all fall through to the generic label.
    return "认证"
}

/**
 * 转为 yyyy-MM-dd 格式
 *
 */
fun String?.getDate(): String {
    // "12345678" becomes "1234-56-78"; non-empty strings of any other length are returned
    // unchanged.
    return if (isNotNullOrEmpty() && this?.length == 8) {
        val year = substring(0, 4)
        val month = substring(4, 6)
        val date = substring(6)
        "${year}-${month}-${date}"
    } else if (isNullOrEmpty()) {
        ""
    } else {
        this!!
    }
}

/**
 * 转为日期
 *
 * @receiver String?
 */
fun String?.getDate2(): String {
    // Reads only the first eight characters, so "12345678xx" becomes "1234年56月78日" and the tail is
    // dropped; shorter non-empty input is returned unchanged.
    return if (isNotNullOrEmpty() && this!!.length >= 8) {
        val year = substring(0, 4)
        val month = substring(4, 6)
        val date = substring(6, 8)
        "${year}年${month}月${date}日"
    } else if (isNullOrEmpty()) {
        ""
    } else {
        this!!
    }
}

/**
 * 转为中文日期时间格式
 *
 */
fun String?.getDateChina(): String {
    // Expects year, month, day, hour, minute and second digits in sequence: "12345678901234"
    // becomes "1234年56月78日 90:12:34". Input longer than eight characters must have at least
    // twelve, or substring throws.
    return if (isNotNullOrEmpty() && this!!.length>8) {
        val year = substring(0, 4)
        val month = substring(4, 6)
        val date = substring(6, 8)
        val hour = substring(8, 10)
        val minute = substring(10, 12)
        val second = substring(12)
        "${year}年${month}月${date}日 ${hour}:${minute}:${second}"
    } else if (isNullOrEmpty()) {
        ""
    } else {
        this!!
    }
}

/**
 * 保留小数点后两位，不足补0
 *
 */
fun String?.saveAmountForTwoDigit(): String {
    // Pads or cuts the text after the last dot without rounding: "5" becomes "5.00", "5." becomes
    // "5.00", "5.1" becomes "5.10" and "5.129" becomes "5.12". Nothing is parsed, so non-numeric
    // text goes through the same steps.
    return if (isNotNullOrEmpty()) {
        var temp = this!!
        if (!temp.contains(".")) {
            temp += ".00"
        }else{
            val index = temp.lastIndexOf(".")
            if (temp.length==index+1){
                temp+="00"
            } else{
                val des=temp.substring(index+1)
                if (des.length==1){
                    temp+="0"
                }else if (des.length==2){
                    //不处理
                }else{
                    temp=temp.substring(0,index+3)
                }
            }
        }
        temp
    } else if (isNullOrEmpty()) {
        ""
    } else{
        this!!
    }
}
