/*
 * Fragment base that enables its options menu once the host activity exists and ties a
 * DialogMessageHandler to the fragment lifecycle. The handler is created in onCreate, bound to the
 * host activity and resumed in onResume, paused in onPause and unbound in onDestroy.
 */
package com.fenleria.hueforkids;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenleria.hueforkids.ui.handlers.DialogMessageHandler;

public abstract class BaseFragment
  extends Fragment
{
  public DialogMessageHandler lifecycleHelper;
  
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    lifecycleHelper = new DialogMessageHandler();
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // There is no null check here because onCreate always assigns the handler before onDestroy can
    // run.
    lifecycleHelper.setFragmentManager(null);
  }
  
  public void onPause()
  {
    super.onPause();
    lifecycleHelper.pause();
  }
  
  public void onResume()
  {
    super.onResume();
    lifecycleHelper.setFragmentManager(getActivity());
    lifecycleHelper.resume();
  }
}
