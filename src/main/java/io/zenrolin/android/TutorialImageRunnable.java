/*
 * Sets the tutorial hint icon to the show-deck image. TutorialEventHandler posts this with a 300
 * ms delay.
 */
package io.zenrolin.android;

class TutorialImageRunnable implements Runnable {
  final TutorialEventHandler owner;

  TutorialImageRunnable(TutorialEventHandler owner) {
    this.owner = owner;
  }

  @Override public void run() {
    owner.activity.hintIcon.setImageResource(owner.activity.showDeckIconRes);
  }
}
