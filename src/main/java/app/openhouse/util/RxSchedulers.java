/*
 * Keeps shared static instances of the Bb types, and only ioMainTransformer is exposed, through
 * getSchedulerTransformer. That lambda hands each upstream to applySchedulers, which chains
 * subscribeOn and observeOn, so a caller sets both scheduler hops with a single compose call.
 */
package app.openhouse.util;

import Bb.D_2;
import Bb.E_2;
import Bb.M_2;
import Bb.e_2;
import Bb.y_2;

import Zb.a_2;

public abstract class RxSchedulers {

  private static Bb.i_2 noOpAction = new NoOpAction();

  private static E_2 ioMainTransformer = upstream -> applySchedulers(upstream);

  private static M_2 singleTransformer = new IdentitySingleTransformer();
  private static e_2 completableTransformer = new IdentityCompletableTransformer();
  private static Bb.m_2 maybeTransformer = new IdentityMaybeTransformer();

  public static E_2 getSchedulerTransformer() {
    return ioMainTransformer;
  }

  private static D_2 applySchedulers(y_2 upstream) {
    // subscribeOn picks the scheduler the upstream work subscribes on, and observeOn picks the one
    // where downstream handlers receive results.
    return upstream.subscribeOn(a_2.c()).observeOn(Ab.c_2.e());
  }
}
