/*
 * Wraps an Alipay payment in an RxJava Flowable. The emitter builds one PayTask for the given
 * activity. The mapper then runs payV2 on it with the order string and turns the parsed result
 * into a PaymentResultBean. Both subscription and observation use the io scheduler, so the payment
 * call runs off the main thread.
 */
package com.evtavex.jinglelife.toast

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.cuieney.sdk.rxpay.alipay.PayResult
import com.evtavex.jinglelife.bean.PaymentResultBean
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.schedulers.Schedulers

object AliPayUtil{
    fun payMoney(activity: Activity, orderInfo: String): Flowable<PaymentResultBean> {
        // The emitter sends a single item and never completes, so the stream does not end by
        // itself.
        return Flowable.create(PayTaskEmitter(activity), BackpressureStrategy.ERROR)
            .map(PaymentResultMapper(orderInfo))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
    }

    private fun createPaymentStatus(payTask: PayTask, orderInfo: String): PaymentResultBean {
        // payV2 returns a raw result map, which PayResult parses into the status and result values
        // copied below.
        val result = payTask.payV2(orderInfo, true)
        val payResult = PayResult(result)

        val resultStatus = payResult.resultStatus
        val status = PaymentResultBean()
        status.code = payResult.resultStatus
        status.result = payResult.result
        return status
    }

    private class PayTaskEmitter(private val activity: Activity) :
        FlowableOnSubscribe<PayTask> {

        override fun subscribe(e: FlowableEmitter<PayTask>) {
            e.onNext(PayTask(activity))
        }
    }

    private class PaymentResultMapper internal constructor(private val orderInfo: String) :
        io.reactivex.functions.Function<PayTask, PaymentResultBean> {

        override fun apply(payTask: PayTask): PaymentResultBean {
            return createPaymentStatus(payTask, orderInfo)
        }
    }
}
