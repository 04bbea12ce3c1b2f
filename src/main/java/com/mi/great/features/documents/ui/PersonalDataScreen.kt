/*
 * Shows the upload status of six document types and lets the user pick a file for each, sending
 * create or update requests to the injected presenter. onCreate inflates the layout, sets up the
 * toolbar, subscribes to presenter states, wires the six upload buttons and asks for page 1 of
 * documents. Each button starts a picker with its own request code, and onActivityResult maps that
 * code back to a DocumentType before handleFilePicked chooses between update and create. States
 * coming back from the presenter refresh the cached documents list and the button texts, hiding
 * the progress bar.
 */
package com.mi.great.features.documents.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.mi.great.R
import com.mi.great.binding.PersonalDataBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.DocumentType
import com.mi.great.features.documents.model.PaginatedDocuments
import com.mi.great.util.exhaustive
import com.mi.great.util.pickDocument
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class PersonalDataScreen : AppCompatActivity() {

    private lateinit var binding: PersonalDataBinding
    private val navigator: FeatureNavigator by inject()

    companion object {
        /**
         * Intent creating method.
         *
         * @param context Context.
         * @return Intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PersonalDataScreen::class.java)
        }
    }

    private val viewModel: DocumentsPresenter by inject()
    /**
     * Cache read by handleFilePicked: replaced on DocumentsLoaded and extended on DocumentCreated.
     * It starts empty, so a file picked before the first load arrives always leads to
     * CreateDocument.
     */
    private var documents: List<Document> = emptyList()

    private fun onDocumentsLoaded(paginatedDocuments: PaginatedDocuments) {
        setVisible(binding.progressBar, false)
        paginatedDocuments.data.forEach {
            showDocument(it)
        }
    }

    private fun onLoadError(error: DocumentState.Error) {
        setVisible(binding.progressBar, false)
        Timber.d("error $error")
    }

    private fun handleFilePicked(type: DocumentType, uri: Uri) {
        // Checks the list from the latest DocumentsLoaded state plus documents created since. A
        // type already in that list is updated in place; otherwise a new document is created.
        val document = documents.firstOrNull { it.type == type }
        if (document != null) {
            viewModel.handleEvent(DocumentIntent.UpdateDocument(uri, document))
        } else {
            viewModel.handleEvent(DocumentIntent.CreateDocument(uri, type))
        }
    }

    /**
     * Besides building the text it hides the progress bar. A null or empty validatedAt gives the
     * uploaded text; any other value gives the validated text.
     */
    private fun getStatusText(document: Document) : String {
        setVisible(binding.progressBar, false)
        return if (document.validatedAt.isNullOrEmpty()) getString(R.string.personal_data_document_uploaded) else getString(
            R.string.personal_data_document_validated
        )
    }

    /**
     * Inverse of the codes passed in bindClickListeners, so both must change together; for example
     * 7701 maps to DriverLicense. Any other code returns null, which makes onActivityResult ignore
     * that result.
     */
    private fun documentTypeForRequest(request: Int): DocumentType? {
        return when (request) {
            7699 -> DocumentType.PersonalId
            7700 -> DocumentType.Passport
            7701 -> DocumentType.DriverLicense
            7702 -> DocumentType.Visa
            7703 -> DocumentType.Citizenship
            7704 -> DocumentType.JobAgreement
            else -> null
        }
    }

    /**
     * Each button hands its own request code to pickDocument; the chosen file comes back through
     * onActivityResult under that code.
     */
    private fun bindClickListeners() {
        binding.uploadPersonalId.setOnClickListener {
            pickDocument(
                this,
                navigator,
                7699
            )
        }
        binding.uploadPassport.setOnClickListener {
            pickDocument(
                this,
                navigator,
                7700
            )
        }
        binding.uploadDriverLicense.setOnClickListener {
            pickDocument(
                this,
                navigator,
                7701
            )
        }
        binding.uploadVisa.setOnClickListener {
            pickDocument(
                this,
                navigator,
                7702
            )
        }
        binding.uploadCitizenship.setOnClickListener {
            pickDocument(
                this,
                navigator,
                7703
            )
        }
        binding.uploadJobAgreement.setOnClickListener {
            pickDocument(
                this,
                navigator,
                7704
            )
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar.root
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.title = getString(R.string.personal_data_title)
        // SRC_ATOP keeps the icon's shape and replaces its color with dusk.
        toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        )
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun observeViewModel() {
        // Idle and DocumentLoaded cause no UI change; Loading only shows the progress bar, which
        // the other handlers hide again.
        viewModel.observe(lifecycleScope) {
            when (it) {
                DocumentState.Loading -> setVisible(binding.progressBar, true)
                is DocumentState.Error -> onLoadError(it)
                is DocumentState.DocumentCreated -> {
                    // Adding the new document means a later pick of the same type finds it and
                    // sends UpdateDocument instead of creating a duplicate.
                    documents = documents + it.document
                    showDocument(it.document)
                }
                is DocumentState.DocumentsLoaded -> {
                    // The list is replaced rather than merged, so the cache holds only the
                    // documents of the latest loaded page.
                    documents = it.paginatedDocuments.data
                    onDocumentsLoaded(it.paginatedDocuments)
                }
                DocumentState.Idle, is DocumentState.DocumentLoaded -> Unit
            }
        }
    }

    /**
     * Sets the button text of the document's type; types not present in the loaded data keep their
     * current text.
     */
    private fun showDocument(document: Document) {
        setVisible(binding.progressBar, false)
        when (document.type) {
            DocumentType.PersonalId -> {
                binding.uploadPersonalId.text = getStatusText(document)
            }
            DocumentType.Passport -> {
                binding.uploadPassport.text = getStatusText(document)
            }
            DocumentType.DriverLicense -> {
                binding.uploadDriverLicense.text = getStatusText(document)
            }
            DocumentType.Visa -> {
                binding.uploadVisa.text = getStatusText(document)
            }
            DocumentType.Citizenship -> {
                binding.uploadCitizenship.text = getStatusText(document)
            }
            DocumentType.JobAgreement -> {
                binding.uploadJobAgreement.text = getStatusText(document)
            }
        }.exhaustive
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val type = documentTypeForRequest(requestCode)
        // Cancelled picks, unknown request codes and results without data or without a Uri do
        // nothing.
        if (resultCode == Activity.RESULT_OK && type != null && data != null) {
            val uri = data.data
            if (uri != null) handleFilePicked(type, uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PersonalDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        observeViewModel()
        bindClickListeners()
        // Starts the initial load; its DocumentsLoaded state fills the cache and the button texts.
        viewModel.handleEvent(DocumentIntent.GetDocuments(1))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen; other items go to the default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
