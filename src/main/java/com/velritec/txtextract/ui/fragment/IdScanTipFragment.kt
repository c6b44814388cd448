/*
 * Shows an ID-scan tip screen with a carousel of three example images. The user's choice goes back
 * to the parent's fragment manager as a fragment result. The scan type comes from a CameraState
 * shared at the grandparent level, so this fragment must sit two levels deep. Both close and
 * not-tip send the back result, and not-tip first saves the current type through AppMgr.
 */
package com.velritec.txtextract.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.velritec.txtextract.R
import com.velritec.txtextract.data.CameraState
import com.velritec.txtextract.databinding.FragmentIdScanTipBinding
import com.velritec.txtextract.mgr.AppMgr
import com.velritec.txtextract.ui.adapter.VipBannerAdapter
import com.youth.banner.indicator.CircleIndicator

class IdScanTipFragment : Fragment() {

    private lateinit var cameraState: CameraState//数据对象

    private var _binding: FragmentIdScanTipBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdScanTipBinding.inflate(inflater, container, false)
        // Scoped to the grandparent so sibling fragments share one instance; requireParentFragment
        // throws if nesting is shallower.
        cameraState = ViewModelProvider(requireParentFragment().requireParentFragment()).get(CameraState::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setClick()
    }

    private fun initView() {
        binding.banner.addBannerLifecycleObserver(this)
            .setAdapter(VipBannerAdapter(listOf(R.drawable.id1,R.drawable.id2,R.drawable.id3)))
            .setIndicator(CircleIndicator(requireContext()))
            .setBannerGalleryEffect(0, 0)
    }

    private fun setClick() {

        binding.close.setOnClickListener {
            parentFragmentManager.setFragmentResult("TypeTipFragmentBack", Bundle())
        }

        binding.example.setOnClickListener {
            parentFragmentManager.setFragmentResult("TypeTipFragmentExample", Bundle())
        }

        binding.notTip.setOnClickListener {
            // Saves the type current at click time, then closes through the same back key.
            AppMgr.getInstance().setOcrTip(cameraState.type.value)
            parentFragmentManager.setFragmentResult("TypeTipFragmentBack", Bundle())
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance may still live.
        _binding = null
    }

    companion object {

        fun newInstance() = IdScanTipFragment().apply {
            arguments = Bundle()
        }
    }
}
