package start;

import static org.junit.Assert.assertNotNull;
import static server.Await.await;

import com.github.bean.database.table.RechargeFailOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A top-up order that failed to reach the server is sent again at the next start, and deleted once answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class FailedTopUpRepairTest {

    @Test
    public void aFailedOrderIsResubmittedAtTheNextStartAndDeletedOnceAnswered() throws Exception {
        AppStart.launch();
        // as the billing flow keeps an order whose payment the server never confirmed
        RechargeFailOrder order = new RechargeFailOrder();
        order.orderNo = "R1";
        order.token = "purchase-token";
        order.productId = "coins_100";
        order.save();
        assertNotNull(RechargeFailOrder.getFailOrderByOrderNo("R1"));

        AppStart.launch();
        await(() -> RechargeFailOrder.getFailOrderByOrderNo("R1") == null);
    }
}
