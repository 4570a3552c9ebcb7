/*
 * On click, builds the submitted password value from the dialog's six encrypted key entries and
 * passes it to the dialog's InputCompleteListener. onClickBody decodes each entry and reorders the
 * entries around a random value taken from the dialog. It then appends an MD5 digest of the joined
 * bytes and Base64-encodes the result. The click reaches onClickBody through OnClickAspect and the
 * closure.
 */
package app.keyboard.click;

import android.view.View;

import com.brarator.asp.common.keyboard.view.SecurityPayKBDialogStyleGd;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SubmitPasswordListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPoint = null;

    public final SecurityPayKBDialogStyleGd dialog;

    static {
        initJoinPoints();
    }

    public SubmitPasswordListener(SecurityPayKBDialogStyleGd dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        Factory localFactory = new Factory("SourceFile", SubmitPasswordListener.class);
        onClickPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "OooO00o.OooO00o.OooO00o.OooO00o.OooO00o.OooOOO.OooO0OO", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickBody(SubmitPasswordListener listener, View arg0, JoinPoint joinPoint) {
        SecurityPayKBDialogStyleGd dialog = listener.dialog;
        // 校验输入数据
        if (dialog.completeListener == null || dialog.encryptedKeys.size() != 6) {
            return;
        }

        SecurityPayKBDialogStyleGd.InputCompleteListener toSend = dialog.completeListener;
        final View vv = dialog.keyView;

        final List<String> raw = dialog.encryptedKeys;
        ArrayList<byte[]> toMd5 = new ArrayList<byte[]>();

        for (int i = 0; i < raw.size(); i++) {
            // Each stored entry is Base64 text; its bytes go through the strategy's decode, giving
            // one byte array per key in input order.
            byte[] bIdx = dialog.getSecurityStrategy().securityBase64Decode(raw.get(i).getBytes());
            toMd5.add(bIdx);
        }

        // The first entry is moved behind the random value
        byte[] saveFirst = toMd5.get(0);
        // With decoded keys k1 to k6 and random bytes R, the list becomes k2, k3, k4, k5, k6, R,
        // k1.
        toMd5.remove(0);
        toMd5.add(dialog.getRandom(vv).getBytes());
        toMd5.add(saveFirst);

        {
            //转成Byte Array
            int toMd5Len = 0;
            for (byte[] bs : toMd5)
                toMd5Len += bs.length;
            int currentPos = 0;
            // Sized to the sum of all parts; for example, six 8-byte keys and a 16-byte random
            // value give 64 bytes, copied in list order.
            byte[] toMd5Data = new byte[toMd5Len];
            for (byte[] bs : toMd5) {
                System.arraycopy(bs, 0, toMd5Data, currentPos, bs.length);
                currentPos += bs.length;
            }


            byte[] md5 = dialog.getSecurityStrategy().MD5(toMd5Data);
            // Layout is the joined data followed by its digest; with the 64-byte example and a
            // 16-byte digest, 80 bytes go to the encoder.
            byte[] md5Pwd = new byte[toMd5Data.length + md5.length];
            System.arraycopy(toMd5Data, 0, md5Pwd, 0, toMd5Data.length);
            System.arraycopy(md5, 0, md5Pwd, toMd5Data.length, md5.length);


            byte[] finalValue = dialog.getSecurityStrategy().securityBase64Encode(md5Pwd);
            // 触发callback
            toSend.inputComplete(new String(finalValue));
        }
    }

    // The click is handed to OnClickAspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, arg0);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            Object[] args = {this, arg0, joinPoint};
            aspect.around(new SubmitPasswordListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
