/*
 * Stand-in for the operator's payment (billing) service, which is not rebuilt here. It never takes
 * a payment: every request is answered "not paid". Only a test's own call to answerPaidForTest
 * makes it answer "paid"; the game never calls that.
 */
package billing;

public class PaymentService {

    private static boolean paidForTest;

    private PaymentService() {
    }

    /**
     * Asks for the game to be paid for; true when the payment went through.
     */
    public static boolean requestPayment() {
        return paidForTest;
    }

    /**
     * For tests only: the answer the following requests get.
     */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
