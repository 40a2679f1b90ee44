/*
 * Icon set for a glyph font. Each constant holds a code point, toString turns it into a
 * one-character string, and getFontPath gives the asset path of the font that draws these glyphs.
 */
package com.jalnelin.player.icon;

public enum PlayerIcon {
  FACEBOOK(0xE900),
  INFO(0xE901),
  SHARE(0xE902),
  LINK2(0xE903),
  LINK(0xE904),
  TWEET(0xE905),
  LOAD(0xE906),
  TVCAST(0xE907),
  TV(0xE908),
  MOBILE(0xE909),
  TVQUE(0xE90A),
  PLAYNEXT(0xE90B),
  ADDTOQUE(0xE90C),
  SETTINGS(0xE90D),
  SHARE_01(0xE90E),
  VOLUME(0xE90F),
  CENTERPLAY(0xE910),
  PLAY(0xE911),
  EXITFULLSCREEN(0xE912),
  FULLSCREEN(0xE913),
  MUTE_01(0xE914),
  MUTE(0xE915),
  REPLAY(0xE916),
  PAUSE(0xE917);

  private int codePoint;

  PlayerIcon(int codePoint) {
    this.codePoint = codePoint;
  }

  public static String getFontPath() {
    return "fonts/jalnelin_mobile.ttf";
  }

  @Override
  public String toString() {
    // Every code point here is below 0x10000, so the cast to char keeps it whole.
    return Character.toString((char) codePoint);
  }

}
