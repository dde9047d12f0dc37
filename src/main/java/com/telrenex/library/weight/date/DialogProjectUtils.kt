/*
 * Opens picker and message dialogs whose results are written straight into a caller's TextView.
 * The date, year-month and time pickers format the chosen values as text. showTimeAndDate chains a
 * date picker into a time picker through the formatDate field. showHintDialog keeps the last
 * NormalDialog along with its context and message, and hands that dialog back when both match. The
 * bottom and center helpers build, show and return a new dialog on each call.
 */
package com.telrenex.library.weight.date

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.telrenex.library.tool.DialogUtils
import com.telrenex.library.weight.BottomDialogView
import com.telrenex.library.weight.CenterDialogView
import com.ralsatix.flydialog_lib.dialog.widget.NormalDialog

class DialogProjectUtils {

    /**
     * The cached hint dialog. Together with contextTmp and lmsg, it lets showHintDialog reuse one
     * instance when the same context and message are passed again.
     */
    var dialog: NormalDialog? = null
    private var contextTmp: Context? = null
    private var lmsg: String? = null
    /**
     * Date text carried between the two steps of showTimeAndDate: the date callback sets it, then
     * the time callback puts it in front of the time.
     */
    private var formatDate: String? = null

    /**
     * 类型选择器
     *
     */
    fun showChooseDialog(
        context: Context,
        mlist: MutableList<String>,
        view: TextView
    ) {
        val builder = DataPickerDialog.Builder(context)
        builder.setData(mlist)
            .setSelection(1)
            .setTitle("取消")
            .setOnDataSelectedListener(object : DataPickerDialog.OnDataSelectedListener {
                // The chosen string replaces the view's text. Cancelling leaves the text
                // untouched.
                override fun onDataSelected(itemValue: String, position: Int) {
                    view.text = itemValue
                }

                override fun onCancel() {
                    // 点击取消按钮回调
                }
            })
            .create()
            .show()

    }

    /**
     * 日期选择器
     *
     */
    fun showDateDialog(
        context: Context,
        date: MutableList<Int>,
        view: TextView
    ) {
        // date needs at least three entries. Each entry is passed minus one to the year, month and
        // day selection setters.
        val builder = DatePickerDialog.Builder(context)
        builder.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(dates: IntArray) {
                // Month and day values below 10 get a leading zero, so [2018, 5, 7] gives
                // "2018年05月07日". Values of 10 and over pass through unchanged.
                view.text = String.format(
                    "%d年%s月%s日",
                    dates[0],
                    if (dates[1] > 9) dates[1] else "0" + dates[1],
                    if (dates[2] > 9) dates[2] else "0" + dates[2]
                )
            }

            override fun onCancel() {
                // 点击取消按钮回调
            }
        })
            // 设置默认选中日期（年、月、日）
            .setSelectYear(date[0] - 1)
            .setSelectMonth(date[1] - 1)
            .setSelectDay(date[2] - 1)

        // 设置可选日期范围
        builder.setStartYear(2017)
        // The selectable range as coded runs from year 2017 to 2019, month 5 to 6 and day 17 to
        // 19.
        builder.setEndYear(2019)

        builder.setStartMonth(5)
        builder.setEndMonth(6)

        builder.setStartDay(17)
        builder.setEndDay(19)

        builder.create().show()
    }

    /**
     * 日期选择器
     *
     */
    fun showDateYearAndMonthDialog(
        context: Context,
        date: MutableList<Int>,
        view: TextView
    ) {
        // Uses the same selection offsets and zero-padded Chinese date format as showDateDialog,
        // but through DateMonthPickerDialog.
        val builder = DateMonthPickerDialog.Builder(context)
        builder.setOnDateSelectedListener(object :
            DateMonthPickerDialog.OnDateSelectedListener {
            override fun onDateSelected(dates: IntArray) {
                view.text = String.format(
                    "%d年%s月%s日",
                    dates[0],
                    if (dates[1] > 9) dates[1] else "0" + dates[1],
                    if (dates[2] > 9) dates[2] else "0" + dates[2]
                )
            }

            override fun onCancel() {
                // 点击取消按钮回调
            }
        })
            // 设置默认选中日期（年、月、日）
            .setSelectYear(date[0] - 1)
            .setSelectMonth(date[1] - 1)
            .setSelectDay(date[2] - 1)
        // 设置可选日期范围
        builder.setStartYear(2017)
        builder.setEndYear(2019)

        builder.setStartMonth(5)
        builder.setEndMonth(6)

        // Start and end day are both 1, so the day range holds a single value.
        builder.setStartDay(1)
        builder.setEndDay(1)
        builder.create().show()
    }


    /**
     * 时间选择器
     *
     */
    fun showTimeDialog(
        context: Context,
        date: MutableList<Int>,
        view: TextView
    ) {
        val builder = TimePickerDialog.Builder(context)
        builder.setOnTimeSelectedListener(object :
            TimePickerDialog.OnTimeSelectedListener {
            override fun onTimeSelected(times: IntArray) {
                // Hour and minute are not zero-padded, so 9 and 5 give "9:5". The date list is not
                // read here.
                view.text = String.format("%d:%d", times[0], times[1])
            }
        })
            .create().show()
    }

    /**
     * 时间,日期选择器
     *
     */
    @SuppressLint("SetTextI18n")
    fun showTimeAndDate(
        context: Context,
        date: MutableList<Int>,
        view: TextView
    ) {
        // The time dialog is built first but shown only from the date callback, so formatDate is
        // already set when its text is composed.
        val timeDialog = TimePickerDialog.Builder(context)
            .setOnTimeSelectedListener(object :
                TimePickerDialog.OnTimeSelectedListener {
                override fun onTimeSelected(times: IntArray) {
                    // The result looks like "2018-05-07 9:5": the stored date, a space, then the
                    // unpadded hour and minute.
                    view.text =
                        formatDate!! + String.format(" %d:%d", times[0], times[1])

                }
            })
            .create()
        val builder = DatePickerDialog.Builder(context)
        builder.setOnDateSelectedListener(object :
            DatePickerDialog.OnDateSelectedListener {
            @SuppressLint("DefaultLocale")
            override fun onDateSelected(dates: IntArray) {

                formatDate = String.format(
                    "%d-%s-%s",
                    dates[0],
                    if (dates[1] > 9) dates[1] else "0" + dates[1],
                    if (dates[2] > 9) dates[2] else "0" + dates[2]
                )
                timeDialog.show()
            }

            override fun onCancel() {
                // 点击取消按钮回调
            }
        })
            // 设置默认选中日期（年、月、日）
            .setSelectYear(0)
            .setSelectMonth(0)
            .setSelectDay(0)
        // The range starts at the given year, month and day and reaches to the following year,
        // while month and day stay fixed to the given values. All three selection setters get 0.
        builder.setStartYear(date[0])
        builder.setEndYear(date[0] + 1)

        builder.setStartMonth(date[1])
        builder.setEndMonth(date[1])

        builder.setStartDay(date[2])
        builder.setEndDay(date[2])
        builder.create().show()
    }


    /**
     * 提示窗
     *
     */
    fun showHintDialog(context: Context, msg: String):NormalDialog{
        // A new dialog is built when no dialog is cached yet, or when the context or message
        // differs from the last call. Otherwise the cached dialog is returned.
        if(dialog==null||context!=contextTmp||msg!=lmsg){
            contextTmp=context
            lmsg=msg
            dialog= DialogUtils().getNormalDialog(msg,context)
            // Key code 4 dismisses the cached dialog. Returning false leaves the event to the
            // dialog's default handling.
            dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, keyEvent ->
                if(keyCode==4){
                    dialog!!.dismiss()
                }
                false
            })
            return dialog!!
        }else{
            return dialog!!
        }
    }

    /**
     * 底部窗
     *
     */
    fun showBottomDialog(context: Context,res:Int,height:Float=0f): Dialog {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against a container; the view is then handed to BottomDialogView.
        var v:View=LayoutInflater.from(context).inflate(res,null)
        val dialog=BottomDialogView(context,v,false,true,height)
        dialog.show()
        return dialog


    }

    /**
     * 中间窗
     *
     */
    fun showCenterDialog(context: Context,res:Int,height:Float=0f): Dialog {
        // Unlike showBottomDialog, this passes the layout id directly to CenterDialogView. Both
        // helpers show the dialog before returning it, so callers keep a handle for dismissing it.
        val dialog=CenterDialogView(context,res,false,true,height)
        dialog.show()
        return dialog
    }


}
