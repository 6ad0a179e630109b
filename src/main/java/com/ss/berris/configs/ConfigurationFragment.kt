/*
 * Builds a settings screen as one RecyclerView list of ConfigItem rows, choosing which rows appear
 * from bit flags in the fragment arguments and reading values from two InternalConfigs stores: one
 * keyed by the "pkg" argument and one global. onViewCreated assembles the rows in order (display
 * colors, text size, console texts, keyboard, feed) and hands them to the multi-type adapter. The
 * adapter's convert binds each row by its type and wires its clicks to the row's lambda. Each
 * lambda opens a dialog or toggles a value, writes the choice to a store, and usually posts an
 * EventBus event; the caller then updates the row's value string and refreshes that position. Row
 * values are strings: colors and indexes as decimal ints, switches as "true" or "false".
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.aigestudio.wheelpicker.WheelPicker
import com.aris.launcher.minimal.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.flask.colorpicker.a.a_2
import com.flask.colorpicker.a.b_2
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.accounts.RedeemPremiumHelper
import com.ss.berris.billings.PremiumChangeEvent
import com.ss.berris.configs.keyboard.DisplaySymbolChangeEvent
import com.ss.berris.configs.keyboard.InputmethodChangeEvent
import com.ss.berris.configs.keyboard.KeyboardBackgroundColorSetEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorSetEvent
import com.ss.berris.configs.keyboard.KeyboardStyleSetEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorSetEvent
import com.ss.berris.configs.keyboard.KeyboardVibrationSetEvent
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseFragment

import indi.shinado.piping.config.InternalConfigs

import kotlinx.android.synthetic.main.fragment_configurations.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ConfigurationFragment : BaseFragment() {

    /**
     * Row type ids returned by ConfigItem.getItemType and mapped to layouts in the adapter's init.
     * ConfigItem's secondary constructors hardcode 10 and 4, so those must stay equal to
     * TYPE_GROUP and TYPE_SELECTIONS. The nested class cannot reach these instance fields.
     */
    val TYPE_COLOR = 1
    val TYPE_TEXT = 2
    val TYPE_BOOLEAN = 3
    val TYPE_SELECTIONS = 4
    val TYPE_GROUP = 10

    /**
     * Store scoped to the "pkg" argument; it holds the texture, console and keyboard settings. It
     * is assigned in onViewCreated, so reading it earlier throws.
     */
    lateinit var configurations: InternalConfigs
    /**
     * Store built without an id; only the feed rows read and write it.
     */
    lateinit var globalConfigs: InternalConfigs
    /**
     * Used only to forward activity results when it is set; nothing in this class assigns it.
     */
    var redeemPremiumHelper: RedeemPremiumHelper? = null

    /**
     * Multi-type adapter over ConfigItem that picks the layout per item from getItemType. Text
     * rows and selection rows share one layout, so both show their value through displayValue.
     */
    private val adapter = object : BaseMultiItemQuickAdapter<ConfigItem, BaseViewHolder>() {

        init {
            addItemType(TYPE_COLOR, R.layout.item_config_color)
            addItemType(TYPE_BOOLEAN, R.layout.item_config_boolean)
            addItemType(TYPE_TEXT, R.layout.item_config_text)
            addItemType(TYPE_SELECTIONS, R.layout.item_config_text)
            addItemType(TYPE_GROUP, R.layout.item_config_group)
        }

        override fun convert(holder: BaseViewHolder, item: ConfigItem) {

            // Captured by every click listener below, so a click reports the index this row had
            // when it was bound. notifyItemChanged with this position rebinds the row and captures
            // it again.
            val position = holder.adapterPosition

            if (item.type == TYPE_GROUP) {
                holder.setText(R.id.config_group, item.title)
            } else {
                holder.setText(R.id.config_title, item.title)
                // Zero means the row has no description resource; the group-header constructors
                // pass 0.
                if (item.description != 0) {
                    holder.setText(R.id.config_desc, item.description)
                }

                when (item.type) {
                    // Color rows keep the color int as a decimal string, which is parsed back here
                    // for the swatch; for example, value "-1" becomes -1.
                    TYPE_COLOR -> holder.setBackgroundColor(R.id.config_value, item.value.toInt())
                    TYPE_BOOLEAN -> {
                        // a recycled row still holds the listener of the row it showed before
                        holder.setOnCheckedChangeListener(R.id.config_value, null)
                        holder.setChecked(R.id.config_value, item.value.toBoolean())
                        // The lambda runs before item.value changes, so during the callback the
                        // row still holds the old value.
                        holder.setOnCheckedChangeListener(R.id.config_value,
                                CompoundButton.OnCheckedChangeListener { _, isChecked ->
                                    val value = isChecked.toString()
                                    item.lambda(position, value)
                                    item.value = value
                                })
                    }
                    TYPE_TEXT -> displayValue(holder, item.value)
                    TYPE_SELECTIONS -> {
                        // value is the index of the selection being shown. With 5 selections and
                        // index 4, the row shows selections[4], and a tap stores (4 + 1) % 5 = 0,
                        // wrapping to the first.
                        val index = item.value.toInt()
                        displayValue(holder, item.selections!![index])
                        // A tap advances to the next selection and rebinds the row so the new text
                        // or image appears.
                        holder.setOnClickListener(R.id.root, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val value = ((index + 1) % item.selections!!.size).toString()
                                item.lambda(position, value)
                                item.value = value
                                notifyItemChanged(position)
                            }
                        })
                    }
                }

                // Text and color rows only open an editor: their lambda receives the current value
                // and decides whether and how to update the row.
                if (item.type == TYPE_TEXT || item.type == TYPE_COLOR) {
                    holder.setOnClickListener(R.id.root, View.OnClickListener {
                        item.lambda(position, item.value)
                    })
                }
            }
        }

        private fun displayValue(holder: BaseViewHolder, value: String) {
            if (value.startsWith("drawable://")) {
                holder.setText(R.id.config_value, "")
                holder.setVisible(R.id.config_value_image, true)
                WrapImageLoader.getInstance().displayImage(value, holder.getView<ImageView>(R.id.config_value_image))
            } else {
                holder.setText(R.id.config_value, value)
                holder.setVisible(R.id.config_value_image, false)
            }
        }
    }

    /**
     * Inflates the list layout; returns null when no inflater is given.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.fragment_configurations, container, false)

    @Subscribe
    fun onPremiumChange(event: PremiumChangeEvent) {
        // Reacts only to a change to premium; a change away from premium leaves the rows as they
        // are.
        if (event.isPremium) {
            becamePremium()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated. EventBus rejects registering the same
        // subscriber twice, so each view creation must be matched by this unregister.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        // Missing arguments make the !! throw; a missing "pkg" gives an empty id.
        val id = arguments!!.getString("pkg", "")
        configurations = InternalConfigs(context, id)
        globalConfigs = InternalConfigs(context)

        this.view!!.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val items = ArrayList<ConfigItem>()

        // With no "flag" argument the default is CONFIG_TEXTURE alone.
        val flag = arguments!!.getInt("flag", CONFIG_TEXTURE)

        // The display group header comes first, at index 0; becamePremium works on the rows from
        // index 1 onward.
        items.add(ConfigItem(TYPE_GROUP, R.string.title_config_display, 0, ""))

        // check needs every bit of the second flag set in flag. For example, flag 9
        // (CONFIG_TEXTURE or CONFIG_TEXTURE_ARIS) passes both this test and the next.
        if (check(flag, CONFIG_TEXTURE)) {
            //text color
            items.add(ConfigItem(TYPE_COLOR, com.ss.berris.lib.R.string.title_config_text_color,
                    R.string.desc_config_text_color,
                    configurations.getTextColor(arguments!!.getInt(HomeConfigActivity.EXTRA_TEXT_COLOR)).toString(),
                    { position, _ -> selectTextColor(position, ITextureAris.ColorType.BASE) }))
        }

        // The per-kind colors, text size, console group and its text rows all sit inside this
        // branch, so CONFIG_TEXTURE_SIZE has no effect without CONFIG_TEXTURE_ARIS.
        if (check(flag, CONFIG_TEXTURE_ARIS)) {
            // The argument key appends the color type to EXTRA_TEXT_COLOR, giving each kind its
            // own default.
            items.add(ConfigItem(TYPE_COLOR, R.string.title_config_text_color_app,
                    R.string.desc_config_text_color_app,
                    configurations.getTextColor(ITextureAris.ColorType.APP,
                            arguments!!.getInt(HomeConfigActivity.EXTRA_TEXT_COLOR + ITextureAris.ColorType.APP)).toString(),
                    { position, _ -> selectTextColor(position, ITextureAris.ColorType.APP) }))

            items.add(ConfigItem(TYPE_COLOR, R.string.title_config_text_color_contact,
                    R.string.desc_config_text_color_contact,
                    configurations.getTextColor(ITextureAris.ColorType.CONTACT,
                            arguments!!.getInt(HomeConfigActivity.EXTRA_TEXT_COLOR + ITextureAris.ColorType.CONTACT)).toString(),
                    { position, _ -> selectTextColor(position, ITextureAris.ColorType.CONTACT) }))

            items.add(ConfigItem(TYPE_COLOR, R.string.title_config_text_color_plugins,
                    R.string.desc_config_text_color_plugins,
                    configurations.getTextColor(ITextureAris.ColorType.PIPE,
                            arguments!!.getInt(HomeConfigActivity.EXTRA_TEXT_COLOR + ITextureAris.ColorType.PIPE)).toString(),
                    { position, _ -> selectTextColor(position, ITextureAris.ColorType.PIPE) }))

            if (check(flag, CONFIG_TEXTURE_SIZE)) {
                // textSize is the stored size, with the argument as fallback. It also picks the
                // wheel's starting entry in selectTextSize.
                val textSize = configurations.getTextSize(arguments!!.getInt(HomeConfigActivity.EXTRA_TEXT_SIZE))
                items.add(ConfigItem(TYPE_TEXT, com.ss.berris.lib.R.string.title_config_text_size,
                        R.string.desc_config_text_size,
                        configurations.getTextSize(textSize).toString(),
                        { position, _ -> selectTextSize(position, textSize, com.ss.berris.lib.R.string.title_config_text_size) }))
            }

            items.add(ConfigItem(TYPE_GROUP, com.ss.berris.lib.R.string.title_config_console, 0, ""))

            // The dialog is prefilled with the name the row shows.
            val name = configurations.getUserName() ?: ""
            // The editor reads its start value from adapter.data at click time, not from the
            // captured name, so a second edit starts from the last saved text.
            items.add(ConfigItem(TYPE_TEXT, R.string.title_config_user_name,
                    R.string.desc_config_user_name,
                    name,
                    { position, _ ->
                        input(adapter.data[position].value,
                                R.string.title_config_user_name,
                                arrayOf(R.string.desc_config_user_name)) {
                            configurations.setUserName(it)
                            adapter.data[position].value = it
                            adapter.notifyItemChanged(position)
                        }
                    }))

            // The row keeps no copy of the pattern. Each time the dialog opens it loads the
            // current pattern from the store, and on save it writes only to the store.
            items.add(ConfigItem(TYPE_TEXT, R.string.title_config_init_text,
                    R.string.desc_config_init_text,
                    "",
                    { _, _ ->
                        val textPattern = configurations.getInitText()
                        // Hints are string resources, each added as its own line under the input;
                        // their text is not parsed here.
                        input(textPattern,
                                R.string.title_config_init_text,
                                arrayOf(R.string.desc_config_init_text,
                                        R.string.config_hint_t,
                                        R.string.config_hint_v)) {
                            configurations.setInitText(it)
                        }
                    }))

            items.add(ConfigItem(TYPE_TEXT, R.string.title_config_console_output,
                    R.string.desc_config_console_output,
                    "",
                    { _, _ ->
                        val textPattern = configurations.getConsoleOutput()
                        input(textPattern,
                                R.string.title_config_console_output,
                                arrayOf(R.string.desc_config_console_output,
                                        R.string.config_hint_t)) {
                            configurations.setConsoleOutput(it)
                        }
                    }))

            items.add(ConfigItem(TYPE_TEXT, R.string.title_config_execute_text,
                    R.string.desc_config_execute_text,
                    "",
                    { _, _ ->
                        val textPattern = configurations.getExecutingString()
                        input(textPattern,
                                R.string.title_config_execute_text,
                                arrayOf(R.string.desc_config_execute_text,
                                        R.string.config_hint_s,
                                        R.string.config_hint_n,
                                        R.string.config_hint_p,
                                        R.string.config_hint_t)) {
                            configurations.setExecutingString(it)
                        }
                    }))
        }

        // CONFIG_KEYBOARD_V24 and CONFIG_KEYBOARD_V26 are only checked inside addInputMethod, so
        // they do nothing without this bit.
        if (check(flag, CONFIG_KEYBOARD)) {
            addInputMethod(flag, items)
        }

        if (check(flag, CONFIG_FEED)) {
            addFeed(items)
        }

        // The adapter receives the whole list in one setNewData call after every row is built.
        adapter.setNewData(items)

        this.view!!.recyclerView.adapter = adapter
    }

    /**
     * Adds the notification group backed by the global store, so these switches are shared
     * whatever "pkg" is.
     */
    private fun addFeed(items: MutableList<ConfigItem>) {
        items.add(ConfigItem(R.string.title_config_notification))
        items.add(ConfigItem(TYPE_BOOLEAN, R.string.title_config_notification_enable,
                R.string.desc_config_notification_enable,
                globalConfigs.isFeedEnabled().toString(),
                { _, value ->
                    val enable = value.toBoolean()
                    globalConfigs.setFeedEnabled(enable)
                    // Turning the switch on shows a toast and opens the system notification
                    // listener settings through the action string. Turning it off only saves the
                    // flag.
                    if (enable) {
                        Toast.makeText(context,
                                getString(R.string.please_enable_notification, getString(R.string.app_name)),
                                Toast.LENGTH_LONG).show()
                        context!!.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                    }
                }))

        items.add(ConfigItem(TYPE_BOOLEAN, R.string.title_config_notification_clickable,
                R.string.desc_config_notification_clickable,
                globalConfigs.isNotificationClickSupported().toString(),
                { _, value ->
                    val enable = value.toBoolean()
                    globalConfigs.setNotificationClickSupported(enable)
                }))
    }

    /**
     * With CONFIG_KEYBOARD_V26, an input method selection row comes first, and the keyboard rows
     * follow only when the stored method is 0. Without that flag, the keyboard rows are added
     * directly.
     */
    private fun addInputMethod(flags: Int, items: MutableList<ConfigItem>) {
        items.add(ConfigItem(R.string.title_config_keyboard))

        if (check(flags, CONFIG_KEYBOARD_V26)) {
            items.add(ConfigItem(R.string.title_config_input_method, R.string.desc_config_input_method,
                    configurations.getInputMethod().toString(),
                    context!!.resources.getStringArray(R.array.input_method),
                    { _, value ->

                        val method = value.toInt()

                        // keyboardRows is built only to count how many rows addKeyboard adds for
                        // these flags, so that removeAfter drops exactly that many.
                        val keyboardRows = ArrayList<ConfigItem>()
                        addKeyboard(flags, keyboardRows)

                        // Method 0 inserts the keyboard rows right after the selection row; any
                        // other value removes that many rows after it. The selection row is found
                        // by its title resource id, not by position.
                        if (method == 0) {
                            addAfter(R.string.title_config_input_method, keyboardRows)
                        } else {
                            removeAfter(R.string.title_config_input_method, keyboardRows.size)
                        }

                        configurations.setInputMethod(method)
                        EventBus.getDefault().post(InputmethodChangeEvent(method))
                    }))
            // The calls made while building the list follow the same rule as the lambda: keyboard
            // rows are included only for stored method 0.
            if (configurations.getInputMethod() == 0) addKeyboard(flags, items)
            else addSystemInput(items)
        } else {
            addKeyboard(flags, items)
        }
    }

    private fun addSystemInput(items: MutableList<ConfigItem>) {
    }

    /**
     * Adds the keyboard background, text color, style, symbol and vibration rows, plus the button
     * color row only with CONFIG_KEYBOARD_V24. Each save is followed by an event for the keyboard.
     * The number of rows added here is what the input method row inserts or removes.
     */
    private fun addKeyboard(flags: Int, items: MutableList<ConfigItem>) {

        items.add(ConfigItem(TYPE_COLOR, R.string.title_config_keyboard_background,
                R.string.desc_config_keyboard_background,
                configurations.getKeyboardBackground(arguments!!.getInt(HomeConfigActivity.EXTRA_KEYBOARD_BACKGROUND)).toString(),
                { position, _ ->
                    selectColor(position, { value ->
                        configurations.setKeyboardBackground(value)
                        EventBus.getDefault().post(KeyboardBackgroundColorSetEvent(value))
                    })
                }))

        items.add(ConfigItem(TYPE_COLOR, R.string.title_config_keyboard_text_color,
                R.string.desc_config_keyboard_text_color,
                configurations.getKeyboardTextColor(arguments!!.getInt(HomeConfigActivity.EXTRA_KEYBOARD_TEXT_COLOR)).toString(),
                { position, _ ->
                    selectColor(position, { value ->
                        configurations.setKeyboardTextColor(value)
                        EventBus.getDefault().post(KeyboardTextColorSetEvent(value))
                    })
                }))

        if (check(flags, CONFIG_KEYBOARD_V24)) {
            items.add(ConfigItem(TYPE_COLOR, R.string.title_config_keyboard_button_color,
                    R.string.desc_config_keyboard_button_color,
                    configurations.getKeyboardButtonColor(arguments!!.getInt(HomeConfigActivity.EXTRA_KEYBOARD_BUTTON_COLOR)).toString(),
                    { position, _ ->
                        selectColor(position, { value ->
                            configurations.setKeyboardButtonColor(value)
                            EventBus.getDefault().post(KeyboardButtonColorSetEvent(value))
                        })
                    }))
        }

        items.add(ConfigItem(R.string.title_config_keyboard_style, R.string.desc_config_keyboard_style,
                configurations.getKeyboardStyle(arguments!!.getInt(HomeConfigActivity.EXTRA_KEYBOARD_STYLE)).toString(),
                arrayOf("drawable://${R.drawable.keyboard_style_0}",
                        "drawable://${R.drawable.keyboard_style_1}",
                        "drawable://${R.drawable.keyboard_style_2}",
                        "drawable://${R.drawable.keyboard_style_3}",
                        "drawable://${R.drawable.keyboard_style_4}"),
                { _, value ->
                    val style = value.toInt()
                    configurations.setKeyboardStyle(style)
                    EventBus.getDefault().post(KeyboardStyleSetEvent(style))
                }))

        items.add(ConfigItem(TYPE_BOOLEAN, R.string.title_config_keyboard_display_symbols,
                R.string.desc_config_keyboard_display_symbols,
                configurations.displaySymbols().toString(),
                { _, value ->
                    val display = value.toBoolean()
                    configurations.setDisplaySymbols(display)
                    EventBus.getDefault().post(DisplaySymbolChangeEvent(display))
                }))

        // Vibration choices come from a string array resource; the stored value is the index of
        // the chosen entry.
        items.add(ConfigItem(R.string.title_config_keyboard_vibrate, R.string.desc_config_keyboard_vibrate,
                configurations.getKeyboardVibration().toString(),
                context!!.resources.getStringArray(R.array.keyboard_vibration),
                { _, value ->
                    val vibration = value.toInt()
                    configurations.setKeyboardVibration(vibration)
                    EventBus.getDefault().post(KeyboardVibrationSetEvent(vibration))
                }))
    }

    /**
     * Forwards results so the premium redeem flow can finish when the helper is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        redeemPremiumHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Used by the keyboard color rows. The row's current color int is passed to the builder. On
     * OK, action saves and posts the selected color, then the row's value is updated, the row is
     * rebound and the dialog is dismissed.
     */
    private fun selectColor(position: Int, action: (Int) -> Unit) {
        val item = adapter.data[position]
        b_2.a(context)
                .a(item.value.toInt())
                .a(R.string.ok, object : a_2 {
                    override fun a(dialog: DialogInterface, selectedColor: Int, allColors: Array<out Int>?) {
                        action(selectedColor)
                        item.value = selectedColor.toString()
                        adapter.notifyItemChanged(position)
                        dialog.dismiss()
                    }
                }).d().show()
    }

    /**
     * Inserts after the first row whose title equals text. The return leaves addAfter itself, so
     * iteration stops right after addData changes the list. If no row matches, nothing is added.
     */
    private fun addAfter(text: Int, items: List<ConfigItem>) {
        adapter.data.forEachIndexed { index, it ->
            if (it.title == text) {
                adapter.addData(index + 1, items)
                return
            }
        }
    }

    /**
     * Removes size rows one at a time at index + 1, and each removal shifts the next row into that
     * slot. For example, a title row at 3 with size 4 removes what were rows 4 to 7.
     */
    private fun removeAfter(text: Int, size: Int) {
        adapter.data.forEachIndexed { index, it ->
            if (it.title == text) {
                for (i in 1..size) {
                    adapter.remove(index + 1)
                }
                return
            }
        }
    }

    private fun becamePremium() {
        adapter.remove(1)
        adapter.remove(1)
        adapter.addData(1, ConfigItem(TYPE_TEXT, R.string.title_config_is_premium,
                R.string.desc_config_is_premium,
                "drawable://2131230886",
                { _, _ -> }))
    }

    /**
     * Works like selectColor but only for text colors. The chosen color is saved and posted
     * together with its color type, so each text color row changes only its own kind.
     */
    private fun selectTextColor(position: Int, colorType: ITextureAris.ColorType) {
        val item = adapter.data[position]
        b_2.a(context)
                .a(item.value.toInt())
                .a(R.string.ok, object : a_2 {
                    override fun a(dialog: DialogInterface, selectedColor: Int, allColors: Array<out Int>?) {
                        configurations.setTextColor(colorType, selectedColor)
                        EventBus.getDefault().post(TextColorSetEvent(colorType, selectedColor))
                        item.value = selectedColor.toString()
                        adapter.notifyItemChanged(position)
                        dialog.dismiss()
                    }
                }).d().show()
    }

    /**
     * Shows a wheel over data that starts at index target. On OK, the selected element goes to
     * action, and then its toString becomes the value of the row at position.
     */
    private fun <T> pickValues(position: Int, target: Int, title: Int, data: List<T>, action: (T) -> Unit) {
        val wheel = LayoutInflater.from(context)
                .inflate(R.layout.layout_wheel_picker, null)

        val picker = wheel.findViewById<WheelPicker>(R.id.wheelPicker)
        picker.data = data
        picker.setSelectedItemPosition(target)

        AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel)
                .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Reads the picker's position at confirmation, not the initial target.
                        val selected = data[picker.currentItemPosition]
                        action(selected)
                        adapter.data[position].value = selected.toString()
                        adapter.notifyItemChanged(position)

                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * Offers sizes 5 to 44, since entry i holds i + 5; a stored size of 12 therefore starts the
     * wheel at index 7.
     */
    private fun selectTextSize(position: Int, target: Int, title: Int) {
        val count = 40
        val initial = 5
        val data: MutableList<String> = ArrayList(count)
        for (i in 0..count - 1) {
            data.add((i + initial).toString())
        }

        pickValues(position, data.indexOf(target.toString()), title, data,
                { value ->
                    val size = value.toInt()
                    configurations.setTextSize(size)
                    EventBus.getDefault().post(TextSizeChangeEvent(size))
                })
    }

    /**
     * Custom dialog with a title, one line per hint resource and an input prefilled with text.
     * Done passes the edited text to onDone and dismisses the dialog. Dismissing it any other way
     * calls nothing.
     */
    private fun input(text: String, title: Int, hints: Array<Int>, onDone: (String) -> Unit) {
        val dialog = Dialog(activity, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_text_input)
        dialog.show()

        val hintLayout = dialog.findViewById<LinearLayout>(R.id.config_input_hints_layout)
        dialog.findViewById<TextView>(R.id.config_input_title).setText(title)

        hints.forEach {
            // Inflated with attachToRoot false so the call returns the hint TextView itself, which
            // is then added to the layout explicitly.
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_config_hint, hintLayout, false) as TextView

            view.setText(it)

            hintLayout.addView(view)
        }

        val editText = dialog.findViewById<EditText>(R.id.config_input_input)
        editText.setText(text)

        dialog.findViewById<View>(R.id.config_input_btn_done).setOnClickListener {
            onDone(editText.text.toString())
            dialog.dismiss()
        }
    }

    /**
     * True only when every bit of flag is set in flags. For example, flags 5 with flag 4 gives 5
     * and 4 = 4, true, while flag 8 gives 0, false.
     */
    private fun check(flags: Int, flag: Int): Boolean {
        return (flags and flag) == flag
    }

    /**
     * One list row. type picks the layout, title and description are string resource ids, and
     * value is the shown state as text. lambda receives the bound position and the new or current
     * value. selections is set only by the selection constructor.
     */
    class ConfigItem(val type: Int,
                     val title: Int,
                     val description: Int,
                     var value: String,
                     val lambda: (Int, String) -> Unit = { _, _ -> }) : MultiItemEntity {

        var selections: Array<String>? = null

        // group header
        constructor(title: Int) : this(10, title, 0, "")

        constructor(type: Int, title: Int) : this(type, title, 0, "")

        // item whose value is an index into the given selections
        constructor(title: Int, description: Int, value: String, selections: Array<String>, lambda: (Int, String) -> Unit)
                : this(4, title, description, value, lambda) {
            this.selections = selections
        }

        override fun getItemType(): Int = type
    }

    companion object {

        /**
         * Each constant is a distinct bit, combined with or to build the "flag" argument. For
         * example, CONFIG_KEYBOARD or CONFIG_KEYBOARD_V24 = 4 or 128 = 132.
         */
        val CONFIG_TEXTURE = 1 shl 0
        val CONFIG_ICON = 1 shl 1
        val CONFIG_KEYBOARD = 1 shl 2
        val CONFIG_TEXTURE_ARIS = 1 shl 3
        val CONFIG_TEXTURE_SIZE = 1 shl 4
        val CONFIG_LOCK = 1 shl 5
        val CONFIG_FEED = 1 shl 6
        val CONFIG_KEYBOARD_V24 = 1 shl 7
        val CONFIG_KEYBOARD_V26 = 1 shl 8

        /**
         * Hosts this fragment in TerminalActivity with the given bundle. onViewCreated reads
         * "pkg", "flag" and the HomeConfigActivity extras from the fragment's arguments.
         */
        fun start(context: Context, bundle: Bundle) {
            TerminalActivity.start(context, ConfigurationFragment::class.java, bundle, 0)
        }
    }
}
