// Stand-in for BadgeView (q.rorbin): a number badge shown on a target view.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeBackgroundColor(int color);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
