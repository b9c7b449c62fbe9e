/*
 * Covers the wallet screens against the test API server. It checks the balance being replaced by
 * the server's figure, the statement list with one entry's detail, and the service phone on the
 * withdraw screen. It also checks top-ups whose payment provider step fails. Those tests confirm
 * through the server state that the payment the screen created still exists unpaid. The last two
 * tests cover the amount and pay-way checks and a refused request.
 */
package com.cydaza.yihu.ui.invoice;

import static com.cydaza.yihu.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.model.WalletDetail;
import com.cydaza.yihu.store.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class WalletJobsTest extends ScreenTest {

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheBalanceTheServerHolds() {
        User user = loginSeedUser();
        // The expected text is built from the balance parsed at login, before the next line
        // overwrites it locally.
        final String fromServer = "￥" + DateUtil.formatTwoDecimals(user.getWallet().money);
        user.getWallet().money = 12.8f; // as it was at login, with its cents
        final FragmentActivity wallet;
        // The server state's monitor is held while the screen opens, so server code synchronized
        // on that object waits; the assertion inside sees the local 12.8 shown as 12.80.
        synchronized (api.getState()) { // the server's figure is on its way
            wallet = open(WalletFragment.class);
            assertEquals("￥12.80", text(wallet, R.id.money));
        }
        assertEquals("我的钱包", text(wallet, R.id.title));
        // Once the block ends, the server's answer can arrive and replace the local figure.
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return text(wallet, R.id.money).equals(fromServer);
            }
        });
        // Rules out a zero seed balance.
        assertFalse(fromServer.equals("￥0.00"));
    }

    @Test
    public void theStatementListsTheServersEntriesAndOpensOne() {
        loginSeedUser();
        FragmentActivity wallet = open(WalletFragment.class);
        FragmentActivity statement = clickThrough(wallet, wallet.findViewById(R.id.wallet_detail));
        final ListView list = (ListView) statement.findViewById(R.id.list_view);
        waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                // The seed user's statement has three entries.
                return list.getAdapter().getCount() == 3;
            }
        });
        // the oldest entry is the seed's top-up of 5000 by Alipay
        WalletDetail topUp = (WalletDetail) list.getAdapter().getItem(2);
        assertEquals(2, topUp.detail_type);
        // A null convert view binds a fresh row; the top-up shows as a signed amount with two
        // decimals in the income colour.
        TextView money = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.money);
        assertEquals("+5000.00", money.getText().toString());
        assertEquals(statement.getResources().getColor(R.color.income), money.getCurrentTextColor());

        // Position 2 is passed as both position and id; idling the main looper then runs the work
        // the click posted, so the detail fragment is in the container.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(statement) instanceof WalletDetailFragment);
        assertEquals("交易明细", text(statement, R.id.title));
        assertEquals(topUp.detail_no, text(statement, R.id.detail_no));
        assertEquals("收入:", text(statement, R.id.money_label));
        assertEquals("5000.00元", text(statement, R.id.detail_money));
        assertEquals("5000.00元", text(statement, R.id.wallet_money));
    }

    @Test
    public void withdrawingShowsTheServicePhoneAndCallsIt() {
        loginSeedUser();
        FragmentActivity wallet = open(WalletFragment.class);
        FragmentActivity withdraw = clickThrough(wallet, wallet.findViewById(R.id.cash));
        assertEquals("余额提现", text(withdraw, R.id.title));

        withdraw.findViewById(R.id.service_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button starts a call intent with the dialog's number as a tel:
        // URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void aPresetAmountByAlipayCreatesAPaymentThatStaysUnpaid() {
        loginSeedUser();
        FragmentActivity wallet = open(WalletFragment.class);
        FragmentActivity recharge = clickThrough(wallet, wallet.findViewById(R.id.recharge));
        RechargeFragment fragment = fragment(recharge);
        // A preset of 200 and the first pay-way row; the provider step fails with the coded toast,
        // yet the payment object already holds 200.
        recharge.findViewById(R.id.amount_200).performClick();
        recharge.findViewById(R.id.alipay_row).performClick();
        assertTrue(fragment.alipayCheck.isSelected());
        recharge.findViewById(R.id.submit).performClick();

        waitForToast("订单支付失败(4000)");
        assertEquals(200f, fragment.payment.amount, 0f);
        // A failed payment keeps the recharge screen open.
        assertFalse(recharge.isFinishing());
        // the payment is on the server, still unpaid: the provider's notice can still pay it
        assertTrue(api.getState().confirmPayment(fragment.payment.transaction_no));
    }

    @Test
    public void aTypedAmountByWeChatCreatesAPaymentThatStaysUnpaid() {
        // Installs a package under this name in the shadow package manager, so the app finds the
        // second pay way's app installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        loginSeedUser();
        FragmentActivity wallet = open(WalletFragment.class);
        FragmentActivity recharge = clickThrough(wallet, wallet.findViewById(R.id.recharge));
        RechargeFragment fragment = fragment(recharge);
        recharge.findViewById(R.id.amount_100).performClick();
        // Focusing the typed-amount field unselects the preset option picked above.
        recharge.findViewById(R.id.amount_input).requestFocus();
        assertFalse(fragment.amountOption1.isSelected());
        ((EditText) recharge.findViewById(R.id.amount_input)).setText("35");
        recharge.findViewById(R.id.alipay_row).performClick();
        // Picking the second row after the first leaves the first unselected, so only one pay way
        // is selected at a time.
        recharge.findViewById(R.id.wechat_row).performClick();
        assertFalse(fragment.alipayCheck.isSelected());
        recharge.findViewById(R.id.submit).performClick();

        waitForToast("支付失败(-2)");
        // The typed 35 wins over the earlier preset of 100.
        assertEquals(35f, fragment.payment.amount, 0f);
        assertFalse(recharge.isFinishing());
        assertTrue(api.getState().confirmPayment(fragment.payment.transaction_no));
    }

    @Test
    public void rechargeWantsAnAmountAndAPayWay() {
        loginSeedUser();
        FragmentActivity recharge = open(RechargeFragment.class);
        // Submit is pressed three times: with no amount, with 0, and with a preset but no pay way.
        // Each press stops before a payment is made, as the null check at the end shows.
        recharge.findViewById(R.id.submit).performClick();
        waitForToast("请输入正确金额");
        ((EditText) recharge.findViewById(R.id.amount_input)).setText("0");
        recharge.findViewById(R.id.submit).performClick();
        waitForToast("请输入正确金额");
        recharge.findViewById(R.id.amount_500).performClick();
        recharge.findViewById(R.id.submit).performClick();
        waitForToast("请选择支付方式");
        assertTrue(((RechargeFragment) fragment(recharge)).payment == null);
    }

    @Test
    public void aRefusedTopUpShowsTheServersMessage() {
        // An expired token makes the server refuse the top-up, and the toast shows the server's
        // message.
        loginSeedUser().setToken("expired");
        FragmentActivity recharge = open(RechargeFragment.class);
        recharge.findViewById(R.id.amount_100).performClick();
        recharge.findViewById(R.id.alipay_row).performClick();
        recharge.findViewById(R.id.submit).performClick();
        waitForToast("请先登录");
    }
}
