package com.brivilin.ecanvasser.us

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brivilin.ecanvasser.us.databinding.ActivitySignatureBinding
import com.brivilin.ecanvasser.us.databinding.SignatureActivityDialogBinding
import com.brivilin.ecanvasser.us.databinding.SignatureClearDialogBinding
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.model.HouseOccupantModel
import java.io.ByteArrayOutputStream
import org.json.JSONObject

/**
 * Collects the occupant's signature for the summary screen. A signature the occupant already has
 * is shown first and can be cleared to sign again. Saving stores the drawing on the occupant as a
 * Base64 PNG and returns RESULT_OK with the occupant JSON under "houseoccupant"; leaving returns
 * RESULT_CANCELED.
 */
class signatureActivity : BaseActivity() {

    private lateinit var binding: ActivitySignatureBinding
    private var houseOccupantModel: HouseOccupantModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_navy_24)
        // The layout's own title view is shown instead.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // The "houseoccupant" extra is required, as on the summary screen that starts this one.
        houseOccupantModel =
            HouseOccupantModel(JSONObject(intent.getStringExtra("houseoccupant")), this, application as MyApplication)

        val existing = houseOccupantModel!!.signature?.let { decodeSignature(it) }
        if (existing != null) {
            binding.signature.setImageBitmap(existing)
            showPad(false)
        } else {
            showPad(true)
        }

        binding.clearButton.setOnClickListener {
            if (binding.showSignature.visibility == View.VISIBLE) {
                // Replacing a stored signature is confirmed first. It is only dropped on save.
                val dialogBinding = SignatureClearDialogBinding.inflate(layoutInflater)
                MaterialAlertDialogBuilder(this)
                    .setView(dialogBinding.root)
                    .setPositiveButton(R.string.clear) { dialog, _ ->
                        binding.signaturePad.clear()
                        showPad(true)
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            } else {
                binding.signaturePad.clear()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.signature, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_save -> {
                save()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * A pad with nothing drawn is refused with the sign-first dialog, unless the stored signature is
     * still shown, which is kept as it is.
     */
    private fun save() {
        if (binding.signView.visibility == View.VISIBLE) {
            if (binding.signaturePad.isEmpty) {
                val dialogBinding = SignatureActivityDialogBinding.inflate(layoutInflater)
                MaterialAlertDialogBuilder(this)
                    .setView(dialogBinding.root)
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
                return
            }
            houseOccupantModel!!.signature = encodeSignature(binding.signaturePad.transparentSignatureBitmap)
        }
        val returnIntent = Intent()
        returnIntent.putExtra("houseoccupant", houseOccupantModel!!.toJSON(this, application, QueryType.INSERT, true).toString())
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun showPad(show: Boolean) {
        binding.signView.visibility = if (show) View.VISIBLE else View.GONE
        binding.showSignature.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun encodeSignature(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Null when the stored value is not a Base64 image.
     */
    private fun decodeSignature(signature: String): Bitmap? {
        return try {
            val bytes = Base64.decode(signature, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
