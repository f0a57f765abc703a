/*
 * Maps RestState and UiScene constants, by ordinal, to small case numbers, so a switch reads its
 * case from the slot at the constant's ordinal.
 */
package com.taltevo.android.modual.activity.fragment;

import com.taltevo.android.volley.vendor.RestRequestBase;

// Ordinal-to-case tables for the switch statements over these enums.
class ActivityEnrollDetailFragment$4
{
  static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;
  static final int[] $SwitchMap$com$taltevo$android$modual$activity$fragment$ActivityEnrollDetailFragment$UiScene;

  static
  {
    // Sized by the enum's current length; any constant not listed here, beyond RUNNING and QUIT,
    // keeps 0 and goes to a switch's default branch.
    $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
    // If RUNNING no longer exists at run time, reading it throws NoSuchFieldError; catching it
    // leaves that slot at 0 instead of failing class initialisation.
    try
    {
      $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.RUNNING.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {}

    // Same scheme for UiScene: LOADING, LOADING_FAILED and LOADING_SUCCESS become 1, 2 and 3.
    $SwitchMap$com$taltevo$android$modual$activity$fragment$ActivityEnrollDetailFragment$UiScene = new int[ActivityEnrollDetailFragment.UiScene.values().length];
    try
    {
      $SwitchMap$com$taltevo$android$modual$activity$fragment$ActivityEnrollDetailFragment$UiScene[ActivityEnrollDetailFragment.UiScene.LOADING.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      $SwitchMap$com$taltevo$android$modual$activity$fragment$ActivityEnrollDetailFragment$UiScene[ActivityEnrollDetailFragment.UiScene.LOADING_FAILED.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      $SwitchMap$com$taltevo$android$modual$activity$fragment$ActivityEnrollDetailFragment$UiScene[ActivityEnrollDetailFragment.UiScene.LOADING_SUCCESS.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored) {}
  }
}
