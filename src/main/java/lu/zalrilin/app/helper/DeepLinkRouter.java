package lu.zalrilin.app.helper;

import androidx.appcompat.app.AppCompatActivity;

import lu.zalrilin.app.CarsActivity_;
import lu.zalrilin.app.MemberCardActivity_;
import lu.zalrilin.app.ui.benefits.MemberBenefitsActivity_;
import lu.zalrilin.app.ui.carpay.CardsActivity;
import lu.zalrilin.app.ui.chargy.ChargyActivity;
import lu.zalrilin.app.ui.news.NewsActivity_;

public enum DeepLinkRouter {
  NEWS("/news/acl", NewsActivity_.class),
  CHARGY("/chargy", ChargyActivity.class),
  CARS("/cars", CarsActivity_.class),
  CARD("/card", MemberCardActivity_.class),
  CARDS("/cards", CardsActivity.class),
  BENEFITS("/benefits", MemberBenefitsActivity_.class),
  ;
  public final String path;
  public final Class<? extends AppCompatActivity> activityClass;

  DeepLinkRouter(String path, Class<? extends AppCompatActivity> activityClass) {
    this.path = path.replaceAll("^/*","");
    this.activityClass = activityClass;
  }

  public static DeepLinkRouter fromUri(String uri) {
    for (DeepLinkRouter router : values()) {
      // Exact, case-sensitive match: a query string or trailing slash makes it return null, and a
      // null uri throws.
      if (uri.equals("acllu://" + router.path)) return router;
    }
    return null;
  }
}
