/*
 * Token provider that returns the token it was built with, unchanged and possibly null.
 */
package app.crash2;

public final class StaticTokenProvider implements app.network.TokenProvider {
  final String token;

  StaticTokenProvider(String str) {
    this.token = str;
  }

  @Override
  public String getToken() {
    return this.token;
  }
}
