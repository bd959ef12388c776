/*
 * Drives the recharge screen against the stub backend and checks what the backend stores. Each
 * test resets the server, logs in, opens the account screen and waits for its 5000.00 balance;
 * `recharge()` then taps into a fresh recharge screen. Ordering tests type an amount, pick a
 * channel, submit, wait for the screen to close, and read the newest recharge from the server
 * store under its lock. Other tests hand a WeChat pay result to the entry screen, refuse an amount
 * that is not a number, and copy the bank details shown for a public transfer.
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.MainApplication;
import com.allavik.sort.app.R;
import com.allavik.sort.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.Store;

public class NewRechargeActivityTest extends AppTestCase {

    /**
     * Account screen opened in setup; every `recharge()` call starts from it, so a loop can open
     * the recharge screen again after the last one closed.
     */
    private UserInfoActivity mine;

    @Before
    public void openRecharge() {
        // Reset comes before login so the recharge count and the 5000.00 balance start from seed
        // data in every test.
        server.reset();
        mine = UserInfoActivityTest.openMine(logIn("zhanzhang", "123456"));
        // Waiting for the balance makes sure the account screen has loaded before the first tap.
        waitForText("5000.00");
    }

    private NewRechargeActivity recharge() {
        click(R.id.rechargeTv);
        return next(mine, NewRechargeActivity.class);
    }

    @Test
    public void aRechargeIsOrderedAndThePayProviderLeavesItUnpaid() {
        // Each row holds the typed amount, the channel view id, the expected pay_platform code and
        // the expected stored amount; "50.5" is expected back as "50.50", with two decimals.
        Object[][] channels = {{"100", R.id.ali_pay_rv, "1", "100.00"}, {"50.5", R.id.wx_pay_rv, "0", "50.50"}};
        for (Object[] channel : channels) {
            NewRechargeActivity recharge = recharge();
            type(R.id.money_edit, (String) channel[0]);
            click((Integer) channel[1]);
            later();
            click(R.id.submitTv);
            // The assertions below read the store, so they must wait until submitting has closed
            // the screen.
            waitFor("the recharge screen to close", recharge::isFinishing);
            // Store reads hold the store's monitor, as every store access in these tests does.
            synchronized (server.store()) {
                // The newest order is the last element; on the second round, index 0 would still
                // be the first order.
                Store.Recharge order = server.store().recharges.get(server.store().recharges.size() - 1);
                assertEquals(channel[3], order.amount);
                assertEquals(channel[2], order.pay_platform);
                // Status "0" and an untouched 5000.00 balance: placing an order credits nothing
                // until a pay result comes.
                assertEquals("0", order.status);
                assertEquals("5000.00", server.store().users.get(0).account_money);
                // Each round adds exactly one order: one after the first row, two after the
                // second.
                assertEquals(channel == channels[0] ? 1 : 2, server.store().recharges.size());
            }
        }
        // After both rounds the account screen still shows the balance it had before.
        assertTrue(shows("5000.00"));
    }

    /** The payment service has credited the recharge; WeChat hands its pay result to the app's entry screen. */
    @Test
    public void weChatsPayResultClosesTheRechargeAndTheBalanceReloads() {
        NewRechargeActivity recharge = recharge();
        synchronized (server.store()) {
            // Records a 100.00 flow for user "1", so the reload expected below is 5000.00 + 100.00
            // = 5100.00.
            server.store().addFlow(server.store().user("1"), "23", new BigDecimal("100.00"), "", "0", "CZ1002");
        }
        Bundle resp = new Bundle();
        // A new PayResp written into the bundle supplies the response fields the entry screen
        // reads.
        new PayResp().toBundle(resp);
        String content = "weixin://sendresp?appid=" + MainApplication.WX_APP_ID;
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The CHECK_SUM extra is built from the same content string, SDK version and package as
        // the other extras, so those three must change together.
        Intent fromWeChat = new Intent().putExtras(resp)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, version)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
        // The entry screen handles the result and finishes at once.
        assertTrue(start(WXPayEntryActivity.class, fromWeChat).isFinishing());
        // The same pay result also closes the recharge screen that was waiting for it.
        assertTrue(recharge.isFinishing());
        waitForText("5100.00");
    }

    /** An amount of millions keeps its cents. */
    @Test
    public void aLargeAmountIsOrderedToTheCent() {
        NewRechargeActivity recharge = recharge();
        type(R.id.money_edit, "1234567.89");
        later();
        click(R.id.submitTv);
        waitFor("the recharge screen to close", recharge::isFinishing);
        synchronized (server.store()) {
            // The stored amount must match the typed text digit for digit, cents included.
            assertEquals("1234567.89", server.store().recharges.get(0).amount);
        }
    }

    @Test
    public void anAmountThatIsNoNumberIsRefused() {
        NewRechargeActivity recharge = recharge();
        // A lone "." has the shape of a decimal but no digits; it must be refused before any
        // request is sent.
        type(R.id.money_edit, ".");
        later();
        click(R.id.submitTv);
        assertEquals("输入金额格式不正确", ShadowToast.getTextOfLatestToast());
        // The screen stays open and the store stays empty, so the refusal is local.
        assertFalse(recharge.isFinishing());
        synchronized (server.store()) {
            assertTrue(server.store().recharges.isEmpty());
        }
    }

    @Test
    public void theBankDetailsForAPublicTransferAreShownAndCopied() {
        NewRechargeActivity recharge = recharge();
        // The bank data reaches the view model asynchronously; tapping the look button before it
        // is set would show nothing.
        waitFor("the bank details", () -> recharge.getMViewModel().getBankData().getValue() != null);
        click(R.id.tv_look);
        assertTrue(shows("上海绿源再生资源有限公司"));
        assertTrue(shows("6222021001008888666"));
        assertTrue(shows("中国工商银行上海张江支行"));

        // The clipboard comes from the recharge screen, the same service its copy buttons write
        // to.
        ClipboardManager clipboard = (ClipboardManager) recharge.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first copy button copies the account number alone.
        click(R.id.tv_copy);
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertEquals("6222021001008888666", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.tv_copy_info);
        // The second copies name, account number and bank, joined by newlines in the order they
        // are shown.
        assertEquals("上海绿源再生资源有限公司\n6222021001008888666\n中国工商银行上海张江支行",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
