/*
 * Drives the recycling-card manager of the legacy home against the stub server, then checks the
 * server's store. `scan` walks from the home to the card manager and on to the scanner. It hands a
 * made-up decode result straight to the scanner's callback and returns the activation screen that
 * follows. `confirm` builds on `scan` by typing the holder's name and phone and submitting. Each
 * test starts from a reset server, so card holders and balances come from its seed data. Store
 * reads happen inside `synchronized (server.store())`, the lock the server's own answers wait on.
 */
package com.allavik.sort.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.MainActivity;
import com.allavik.sort.app.ui.main.MainActivityTest;
import com.allavik.sort.app.ui.main.ScanCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Recycling cards from the legacy home: activate one, withdraw from one. */
public class CardManagerActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        // The cards' status, holder and balance are changed by earlier tests, so every test needs
        // the seed data back first.
        server.reset();
    }

    /**
     * Taps an action of the card manager and shows the card's code to the camera: the capture view hands
     * what it decodes to its callback, which the camera (a device) would call.
     */
    private static ActivateRecycleCardActivity scan(int action, String cardCode) {
        MainActivity home = MainActivityTest.legacyHome();
        click(R.id.img_card_manager);
        CardManagerActivity cards = next(home, CardManagerActivity.class);
        click(action);
        ScanCodeActivity scanner = next(cards, ScanCodeActivity.class);
        // `DecoratedBarcodeView` wraps the `BarcodeView` that owns the decode callback, so the
        // inner view is unwrapped here.
        BarcodeView camera = ((DecoratedBarcodeView) view(R.id.barCodeView)).getBarcodeView();
        // The callback sits in a private field, set once the scanner starts decoding, so it is
        // read by reflection rather than through any public getter.
        BarcodeCallback decoded = ReflectionHelpers.getField(camera, "callback");
        // Only the text matters to the scanner: the raw bytes, result points and source image are
        // null, and the format is fixed to QR code.
        decoded.barcodeResult(new BarcodeResult(new Result(cardCode, null, null, BarcodeFormat.QR_CODE), null));
        // The scanner reacts on the main looper, so it must run before the scanner can be seen
        // finishing.
        idle();
        assertTrue(scanner.isFinishing());
        // The scanner ends itself and starts the activation screen, whichever card-manager action
        // led here.
        return next(scanner, ActivateRecycleCardActivity.class);
    }

    /** The holder's name and phone, confirmed: the screen closes. */
    private static ActivateRecycleCardActivity confirm(int action, String cardCode, String name, String phone) {
        ActivateRecycleCardActivity activate = scan(action, cardCode);
        type(R.id.et_activate_name, name);
        type(R.id.et_activate_phone, phone);
        // The right-hand title-bar button submits the holder details; the screen closes only after
        // the server accepts them, hence the wait.
        click(R.id.title_bar_right);
        waitFor("the screen to close", activate::isFinishing);
        return activate;
    }

    private static Store.Card card(String id) {
        // Callers read the result under the store's lock, so this stays a bare lookup.
        return server.store().card(id);
    }

    @Test
    public void activatingACard() {
        // The scanned code names the card ("HSK0001" is card id "1"), so the assertions below look
        // it up by that id.
        confirm(R.id.ll_card_active, "HSK0001", "王大爷", "13500000002");
        synchronized (server.store()) {
            assertEquals("1", card("1").status);
            assertEquals("王大爷", card("1").name);
            assertEquals("13500000002", card("1").phone);
        }
    }

    @Test
    public void withdrawingFromACard() {
        ActivateRecycleCardActivity activate =
                confirm(R.id.ll_card_withdraw_deposit, "HSK0002", "张阿姨", "13500000001");
        // After withdraw-mode confirmation the activation screen opens the withdraw screen rather
        // than just closing.
        WithdrawActivity withdraw = next(activate, WithdrawActivity.class);
        // The bank list comes from the server; waiting for one bank name ensures the choices are
        // loaded before the form is used.
        waitForText("中国建设银行");
        type(R.id.et_withdraw_amount, "20");
        type(R.id.et_bank_number, "6217000010001234567");
        type(R.id.et_cardholder, "张阿姨");
        // The first submit has no bank chosen, and the toast is checked at once since no request
        // is made.
        click(R.id.tv_withdraw);
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        clickText("中国建设银行");
        click(R.id.tv_withdraw);
        waitForToast("提现成功");
        assertTrue(withdraw.isFinishing());
        synchronized (server.store()) {
            // 20 was withdrawn, so the card's seeded 68.50 drops to 48.50 (68.50 − 20).
            assertEquals("48.50", card("2").balance);
            assertEquals("中国建设银行", server.store().withdrawals.get(0).get("bank"));
        }
    }

    /** Only the holder may withdraw, and no more than the card holds. */
    @Test
    public void anotherHolderAndTooMuch() {
        // The name matches the holder but the phone does not, so the first submit must be refused
        // by the server.
        ActivateRecycleCardActivity activate = scan(R.id.ll_card_withdraw_deposit, "HSK0002");
        type(R.id.et_activate_name, "张阿姨");
        type(R.id.et_activate_phone, "13900000009");
        click(R.id.title_bar_right);
        waitForToast("姓名或手机号与回收卡不符");
        // Only the phone is retyped; the name typed earlier stays in its field.
        type(R.id.et_activate_phone, "13500000001");
        click(R.id.title_bar_right);
        waitFor("the screen to close", activate::isFinishing);

        next(activate, WithdrawActivity.class);
        waitForText("中国工商银行");
        clickText("中国工商银行");
        // 100 is more than the card's 68.50, so the server refuses the withdrawal.
        type(R.id.et_withdraw_amount, "100");
        type(R.id.et_bank_number, "6222000010001234567");
        type(R.id.et_cardholder, "张阿姨");
        click(R.id.tv_withdraw);
        waitForToast("回收卡余额不足");
        synchronized (server.store()) {
            // Neither the refused withdrawal nor the mismatched phone changed the card: the
            // balance and the stored phone are the seeded ones.
            assertEquals("68.50", card("2").balance);
            assertEquals("13500000001", card("2").phone);
        }
    }
}
