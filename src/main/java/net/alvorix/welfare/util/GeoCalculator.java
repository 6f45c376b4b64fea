/*
 * Offers two ways to get the distance in metres between two latitude/longitude points given in
 * degrees. One is a cheap flat approximation; the other is Vincenty's iterative solution on an
 * ellipsoid. Both are stateless methods on a lazily created singleton.
 */
package net.alvorix.welfare.util;

public class GeoCalculator {
	
	private static GeoCalculator instance;
	
	private GeoCalculator(){
		
	}
	
	public static GeoCalculator getInstance(){
		if(instance==null){
			instance = new GeoCalculator();
		}
		return instance;
	}
	
	/**
	 * 两点之间距离的平面计算方法,单位M
	 * @param lat1 纬度1
	 * @param lon1	经度1
	 * @param lat2	纬度2
	 * @param lon2 经度2
	 */
	public double equirectangularDistance(double lat1,double lon1,double lat2,double lon2){
		double avgLat = (lat1+lat2) /2;
		// Degrees times π/180 times the radius gives metres, with the /180 applied in the hypot
		// call below; one degree of latitude is about 6371229 × π / 180 ≈ 111,199 m.
		double deltaLat = (lat2-lat1) *Math.PI * 6371229;
		// East-west spacing shrinks with the cosine of the mean latitude: at a mean of 60° one
		// degree of longitude gives about 55,600 m.
		double deltaLon = (lon2-lon1 ) *Math.PI * 6371229 *Math.cos((avgLat * Math.PI)/180);
		return Math.hypot(deltaLat/180, deltaLon/180);
	}
	
	
	// Vincenty 公式计算椭球面上两点距离,单位M
	public double vincentyDistance(double latitudeA,double longitudeA,double latitudeB,double longitudeB){
        // a and b are the ellipsoid's equatorial and polar semi-axes; f is its flattening, and the
        // next value is the second eccentricity squared, used to build u².
        double a = 6378137, b = 6356752.3142;  
        double f = (a - b) / a;  
        double aSqMinusBSqOverBSq = (a * a - b * b) / (b * b);  
  
        double L = (longitudeB - longitudeA) * Math.PI / 180;  
        // Reduced latitudes on the auxiliary sphere.
        double U1 = Math.atan((1 - f) * Math.tan(latitudeA * Math.PI / 180));  
        double U2 = Math.atan((1 - f) * Math.tan(latitudeB * Math.PI / 180));  
  
        double cosU1 = Math.cos(U1);  
        double cosU2 = Math.cos(U2);  
        double sinU1 = Math.sin(U1);  
        double sinU2 = Math.sin(U2);  
        double cosU1cosU2 = cosU1 * cosU2;  
        double sinU1sinU2 = sinU1 * sinU2;  
  
        double sigma = 0, deltaSigma = 0, cosSqAlpha = 0, A = 0;  
        double cos2SM = 0, cosSigma = 0, sinSigma = 0, cosLambda = 0, sinLambda = 0;  
  
        double lambda = L;  
        int i = 0;  
        // 迭代至相对变化小于1e-12,最多20次
        while (i < 20) {  
            cosLambda = Math.cos(lambda);  
            sinLambda = Math.sin(lambda);  
            double t1 = (cosU2 * sinLambda);  
            double t2 = (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);  
            double sinSqSigma = t1 * t1 + t2 * t2;  
            sinSigma = Math.sqrt(sinSqSigma);  
            cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda;  
            sigma = Math.atan2(sinSigma, cosSigma);  
            double sinAlpha = (sinSigma == 0) ? 0 : cosU1cosU2 * sinLambda / sinSigma;  
            cosSqAlpha = 1 - sinAlpha * sinAlpha;  
            cos2SM = (cosSqAlpha == 0) ? 0 : cosSigma - 2 * sinU1sinU2 / cosSqAlpha;  
  
            double uSquared = cosSqAlpha * aSqMinusBSqOverBSq;  
            A = 1 + uSquared / 16384 * (4096 + uSquared * (-768 + uSquared * (320 - 175 * uSquared)));  
            double B = uSquared / 1024 * (256 + uSquared * (-128 + uSquared * (74 - 47 * uSquared)));  
            double C = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));  
  
            double cos2SMSq = cos2SM * cos2SM;  
            deltaSigma = B  
                    * sinSigma  
                    * (cos2SM + B  
                            / 4  
                            * (cosSigma * (-1 + 2 * cos2SMSq) - (B / 6 * cos2SM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SMSq))));  
  
            double lambdaNext = L + (1 - C) * f * sinAlpha  
                    * (sigma + C * sinSigma * (cos2SM + C * cosSigma * (-1 + 2 * cos2SMSq)));  
            // Relative-change test. When both points share a longitude, lambdaNext stays 0 and the
            // ratio is NaN, so the test fails and all 20 rounds run with unchanged values. If the
            // test never passes, the estimate from the 20th round is returned.
            if (Math.abs((lambdaNext - lambda) / lambdaNext) < 1e-12) {
                break;
            }
            i++;
            lambda = lambdaNext;
        }  
  
        // Geodesic length b·A·(σ − Δσ); coincident points give σ = 0 and Δσ = 0, so the result is
        // 0.
        return b * A * (sigma - deltaSigma);  
    }  
    
}
