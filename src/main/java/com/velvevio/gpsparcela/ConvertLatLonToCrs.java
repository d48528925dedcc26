/*
 * Converts the current GPS position, held as latitude and longitude in degrees in MainActivity's
 * static fields, into the coordinate system chosen by crsIndex, and writes the result back into
 * shared static fields. Convert dispatches on the index. Indices 0, 7, 23 and 25 copy the degrees
 * through unchanged. The other indices from 1 to 27 call one of three projection routines, which
 * read per-index parameters from MainActivity's crs arrays and write htE and htN. Convert then
 * copies htE and htN into pcLineFieldCoordinate1 and pcLineFieldCoordinate2, in an order that
 * depends on the index, and finally records in IndWgs whether the output is still geographic.
 */
package com.velvevio.gpsparcela;

import static com.velvevio.gpsparcela.MainActivity.IndWgs;
import static com.velvevio.gpsparcela.MainActivity.crsAlfa;
import static com.velvevio.gpsparcela.MainActivity.crsBeta;
import static com.velvevio.gpsparcela.MainActivity.crsCentralMeridian;
import static com.velvevio.gpsparcela.MainActivity.crsDM;
import static com.velvevio.gpsparcela.MainActivity.crsDX;
import static com.velvevio.gpsparcela.MainActivity.crsDY;
import static com.velvevio.gpsparcela.MainActivity.crsDZ;
import static com.velvevio.gpsparcela.MainActivity.crsFalseEasting;
import static com.velvevio.gpsparcela.MainActivity.crsFalseNorthing;
import static com.velvevio.gpsparcela.MainActivity.crsFlattening;
import static com.velvevio.gpsparcela.MainActivity.crsGama;
import static com.velvevio.gpsparcela.MainActivity.crsIndex;
import static com.velvevio.gpsparcela.MainActivity.crsLatitudeOfOrigin;
import static com.velvevio.gpsparcela.MainActivity.crsScaleFactor;
import static com.velvevio.gpsparcela.MainActivity.htE;
import static com.velvevio.gpsparcela.MainActivity.htLatitude;
import static com.velvevio.gpsparcela.MainActivity.htLongitude;
import static com.velvevio.gpsparcela.MainActivity.htN;
import static com.velvevio.gpsparcela.MainActivity.pcLineFieldCoordinate1;
import static com.velvevio.gpsparcela.MainActivity.pcLineFieldCoordinate2;

/**
 * Holds no instance state; every input and output is a static field of MainActivity, so each call
 * reads and overwrites values shared with the rest of the app.
 */
public class ConvertLatLonToCrs {

    /**
     * htLatitude and htLongitude must be set, in degrees, before this runs. An index outside 0..27
     * matches no case, so the two output fields keep their previous values and IndWgs becomes
     * false.
     */
    public void Convert() {
        // Stays false for every index that runs a projection, so IndWgs is true only for the
        // pass-through cases.
        boolean originIsWgs84 = false;
        switch (crsIndex) {
            // Pass-through cases differ only in axis order: index 0 puts longitude first, while 7,
            // 23 and 25 put latitude first.
            case 0:
                originIsWgs84 = true;
                // The projection call must come before these copies in the projected cases,
                // because the copies read the htE and htN just written.
                pcLineFieldCoordinate1 = htLongitude;
                pcLineFieldCoordinate2 = htLatitude;
                break;
            case 1:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 2:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            // Northing-first order is used for indices 3, 10, 14, 19 and 20; for example, index 3
            // writes htN into pcLineFieldCoordinate1.
            case 3:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htN;
                pcLineFieldCoordinate2 = htE;
                break;
            // Indices 4 and 6 use the datum-shift route, which replaces the shared translation,
            // rotation and scale fields before projecting.
            case 4:
                GpsToGaussKruger();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 5:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 6:
                GpsToGaussKruger();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 7:
                originIsWgs84 = true;
                pcLineFieldCoordinate1 = htLatitude;
                pcLineFieldCoordinate2 = htLongitude;
                break;
            case 8:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 9:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 10:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htN;
                pcLineFieldCoordinate2 = htE;
                break;
            case 11:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 12:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 13:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 14:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htN;
                pcLineFieldCoordinate2 = htE;
                break;
            case 15:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 16:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            // Indices 17 and 27 use the conic projection, which selects its own constants by
            // index.
            case 17:
                GpsToLambert();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 18:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 19:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htN;
                pcLineFieldCoordinate2 = htE;
                break;
            case 20:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htN;
                pcLineFieldCoordinate2 = htE;
                break;
            case 21:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 22:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 23:
                originIsWgs84 = true;
                pcLineFieldCoordinate1 = htLatitude;
                pcLineFieldCoordinate2 = htLongitude;
                break;
            case 24:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 25:
                originIsWgs84 = true;
                pcLineFieldCoordinate1 = htLatitude;
                pcLineFieldCoordinate2 = htLongitude;
                break;
            case 26:
                GpsToEtrs();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
            case 27:
                GpsToLambert();
                pcLineFieldCoordinate1 = htE;
                pcLineFieldCoordinate2 = htN;
                break;
        }
        // Written after the switch, so it reflects the case just taken; an unmatched index leaves
        // it false.
        IndWgs = originIsWgs84;
    }

    // Transverse Mercator projection on the ellipsoid of the selected CRS
    private void GpsToEtrs() {
        // Inputs are degrees; the trigonometry below needs radians.
        double Latitude = htLatitude * (Math.PI / 180);
        double Longitude = htLongitude * (Math.PI / 180);

        // Every crs array is indexed by crsIndex, so each array needs an entry at the current
        // index.
        double CentralMeridian = crsCentralMeridian[crsIndex];
        double LatitudeOrigin = crsLatitudeOfOrigin[crsIndex];
        double MapScale = crsScaleFactor[crsIndex];
        double FalseEasting = crsFalseEasting[crsIndex];
        double FalseNorthing = crsFalseNorthing[crsIndex];
        // The flattening array holds the inverse flattening; it is inverted two lines below.
        double InvFlattening = crsFlattening[crsIndex];
        // The semi-major axis is fixed for every index, so the ellipsoid varies only through the
        // flattening entry.
        double a = 6378137;

        CentralMeridian = CentralMeridian * (Math.PI / 180);
        LatitudeOrigin = LatitudeOrigin * (Math.PI / 180);

        double flattening = 1 / InvFlattening;
        // First eccentricity squared, e² = 2f − f²; for an inverse flattening of 298.257222101, f
        // ≈ 0.0033528 and e2 ≈ 0.00669438.
        double e2 = flattening * 2 - flattening * flattening;
        double Den = 1 - e2;
        // Second eccentricity squared, e²/(1 − e²), used in the higher-order series terms.
        double ee2 = e2 / Den;
        double e2Square = e2 * e2;
        double e2Cubed = e2Square * e2;
        double SinFi = Math.sin(Latitude);
        double SinFi2 = SinFi * SinFi;
        double CosFi = Math.cos(Latitude);
        double TanFi = Math.tan(Latitude);
        double SinFiZero2 = Math.sin(LatitudeOrigin * 2);
        double SinFiZero4 = Math.sin(LatitudeOrigin * 4);
        double SinFiZero6 = Math.sin(LatitudeOrigin * 6);
        double Sin2Fi = Math.sin(Latitude * 2);
        double Sin4Fi = Math.sin(Latitude * 4);
        double Sin6Fi = Math.sin(Latitude * 6);
        double TanFi2 = TanFi * TanFi;
        double TanFi4 = TanFi2 * TanFi2;
        // Eta2 equals the second eccentricity squared times cos²φ, a term that recurs throughout
        // the series.
        double Eta2 = CosFi * CosFi * e2 / Den;
        // The series variable is the longitude difference in radians times cos φ; every easting
        // and northing term is a power of it.
        double DeltaLong = (Longitude - CentralMeridian) * CosFi;
        double DeltaLong2 = DeltaLong * DeltaLong;
        double DeltaLong3 = DeltaLong2 * DeltaLong;

        // Prime vertical radius of curvature, a/√(1 − e² sin²φ).
        double Num = a / Math.sqrt(1 - SinFi2 * e2);
        // A0 to A6 are the meridian-arc series coefficients. m and M0 are the arcs to φ and to the
        // origin latitude, divided by a; they are multiplied back by a in the northing.
        double A0 = 1 - e2 / 4 - e2Square * 3 / 64 - e2Cubed * 5 / 256;
        double A2 = e2 * 3 / 8 + e2Square * 3 / 32 + 45 * e2Cubed / 1024;
        double A4 = e2Square * 15 / 256 + 45 * e2Cubed / 1024;
        double A6 = e2Cubed * 35 / 3072;
        double m = A0 * Latitude - A2 * Sin2Fi + A4 * Sin4Fi - A6 * Sin6Fi;
        double M0 = LatitudeOrigin * A0 - SinFiZero2 * A2 + SinFiZero4 * A4 - SinFiZero6 * A6;

        // Easting is the false easting plus the scaled odd-power series up to the fifth power.
        htE = FalseEasting + MapScale * Num * (DeltaLong + (1 - TanFi2 + Eta2) * DeltaLong3 / 6
                + (5 - 18 * TanFi2 + TanFi4 + 72 * Eta2 - ee2 * 58) * (DeltaLong2 * DeltaLong3) / 120);
        // Northing is the scaled meridian arc measured from the origin latitude, plus even-power
        // terms up to the sixth power.
        htN = FalseNorthing + MapScale * (a * m - M0 * a + Num * TanFi * (DeltaLong2 / 2
                + (5 - TanFi2 + 9 * Eta2 + Eta2 * Eta2 * 4) * (DeltaLong2 * DeltaLong2) / 24
                + (61 - TanFi2 * 58 + TanFi4 + Eta2 * 600 - ee2 * 330) * (DeltaLong3 * DeltaLong3) / 720));
    }

    // Datum shift to the Bessel ellipsoid followed by a Gauss-Kruger projection
    private void GpsToGaussKruger() {
        double Latitude = htLatitude * (Math.PI / 180);
        double Longitude = htLongitude * (Math.PI / 180);

        // Overwrites the shared datum fields for indices 2, 4, 6 and 8; for any other index, the
        // values already in MainActivity are used unchanged.
        switch (crsIndex) {
            case 2:
                crsDX = 409.520465;
                crsDY = 72.191827;
                crsDZ = 486.872387;
                crsAlfa = 1.49625622332431E-005;
                crsBeta = 2.65141935723559E-005;
                crsGama = -5.3428261468891E-005;
                crsDM = 1.7919456E-005;
                break;
            // For these two indices the shift is a pure translation, with rotations and scale
            // change set to zero.
            case 4:
            case 6:
                crsDX = 682.0;
                crsDY = -203.0;
                crsDZ = 480.0;
                crsAlfa = 0.0;
                crsBeta = 0.0;
                crsGama = 0.0;
                crsDM = 0.0;
                break;
            case 8:
                crsDX = 577.326;
                crsDY = 90.129;
                crsDZ = 463.919;
                crsAlfa = 5.137E-005;
                crsBeta = 1.474E-005;
                crsGama = 5.297E-005;
                crsDM = 2.4232E-006;
                break;
        }

        double MapScale = crsScaleFactor[crsIndex];
        double CentralMeridian = crsCentralMeridian[crsIndex] * (Math.PI / 180);
        double FalseEasting = crsFalseEasting[crsIndex];
        double FalseNorthing = crsFalseNorthing[crsIndex];

        double DX = crsDX;
        double DY = crsDY;
        double DZ = crsDZ;

        double Alfa = crsAlfa;
        double Beta = crsBeta;
        double Gama = crsGama;
        double DM = crsDM;

        // small-angle rotation matrix
        double[] Rotation = new double[9];
        // Angles are in radians and small, so each sine is close to the angle itself; the diagonal
        // stays exactly 1.
        Rotation[0] = 1;
        Rotation[1] = Math.sin(Gama);
        Rotation[2] = -Math.sin(Beta);

        Rotation[3] = -Math.sin(Gama);
        Rotation[4] = 1;
        Rotation[5] = Math.sin(Alfa);

        Rotation[6] = Math.sin(Beta);
        Rotation[7] = -Math.sin(Alfa);
        Rotation[8] = 1;

        // geocentric coordinates, ellipsoidal height taken as zero
        double N = 6378137 / Math.sqrt(1 - 0.00669438006676466 * Math.pow(Math.sin(Latitude), 2));
        double Nh = N + 0.0;
        double x = Math.cos(Latitude) * Nh * Math.cos(Longitude);
        double y = Nh * Math.cos(Latitude) * Math.sin(Longitude);
        // The factor on N equals one minus the constant under the square root above, matching the
        // geocentric z formula (1 − e²)N sin φ at zero height.
        double z = (0.9933056199332353 * N + 0.0) * Math.sin(Latitude);

        // Applies the rotation matrix row by row to the geocentric vector.
        double x2 = x + (Rotation[1] * y) + (Rotation[2] * z);
        double y2 = (Rotation[3] * x) + y + (Rotation[5] * z);
        double z2 = (Rotation[6] * x) + (Rotation[7] * y) + z;

        // After rotation, the vector is scaled by 1 − DM and the translation is subtracted; for
        // indices 4 and 6, DM is zero, so x3 = x2 − 682.
        double scale = 1 - DM;
        double x3 = x2 * scale - DX;
        double y3 = y2 * scale - DY;
        double z3 = scale * z2 - DZ;

        // back to geographic coordinates on the Bessel ellipsoid (iterative)
        double P = Math.sqrt(Math.pow(x3, 2) + Math.pow(y3, 2));
        // First latitude estimate, taken as if the height were zero.
        Latitude = Math.atan2(z3, P * 0.9933256278250251);
        double cosLat = Math.cos(Latitude);
        double sinLat = Math.sin(Latitude);
        // The numerator is the square of the semi-major axis in the denominator, so this is the
        // prime vertical radius a²/√(a²cos²φ + b²sin²φ).
        double NBessel = 4.06711944726021E13
                / Math.sqrt(Math.pow(6377397.15508 * cosLat, 2) + Math.pow(6356078.9629 * sinLat, 2));
        // The loop stops after at most 25 refinements, or earlier once the height changes by 1e-6
        // m or less.
        int k = 25;
        // Starting at zero means the first test compares the initial height with zero; a height
        // already within 1e-6 of zero skips the loop.
        double previousHeight = 0.0;
        double height = P / cosLat - NBessel;
        while (Math.abs(height - previousHeight) > 1E-6 && k > 0) {
            // Refines latitude using the current height through φ = atan2(z, (1 − e²N/(N + h))P);
            // N and h are then recomputed from the new φ.
            Latitude = Math.atan2(z3, (1 - 0.00667437217497493 * NBessel / (NBessel + height)) * P);
            cosLat = Math.cos(Latitude);
            sinLat = Math.sin(Latitude);
            NBessel = 4.06711944726021E13
                    / Math.sqrt(Math.pow(6377397.15508 * cosLat, 2) + Math.pow(6356078.9629 * sinLat, 2));
            k--;
            previousHeight = height;
            height = P / cosLat - NBessel;
        }
        // Longitude comes straight from x and y and needs no iteration.
        Longitude = Math.atan2(y3, x3);

        double cos_latitude_2 = Math.pow(cosLat, 2);
        double cos_latitude_3 = Math.pow(cosLat, 3);
        double cos_latitude_5 = Math.pow(cosLat, 5);
        // Eta squared for the Bessel ellipsoid, the second eccentricity squared times cos²φ.
        double eta2 = cos_latitude_2 * 0.00671921874158131;

        // Longitude offset from the central meridian in radians; no wrapping is applied.
        double l = Longitude - CentralMeridian;

        // Meridian arc from the equator, as a series up to sin 8φ. No origin-latitude term is
        // subtracted, so the northing is measured from the equator.
        double Meridian = 6334832.03295937 * (1.00503730599692 * Latitude
                - 0.0025239245915757 * Math.sin(Latitude * 2)
                + 2.64094456224583E-6 * Math.sin(Latitude * 4)
                - 3.43836164444015E-9 * Math.sin(Latitude * 6)
                + 4.76916455578838E-12 * Math.sin(8 * Latitude));

        double p = 4.06711944726021E13 / (6356078.9629 * Math.sqrt(1 + eta2));
        double tan_latitude_2 = Math.tan(Latitude) * Math.tan(Latitude);

        // Northing is the arc plus even powers of l up to the sixth, times the scale factor, plus
        // the false northing.
        htN = (Meridian + Math.pow(l, 2) * p * sinLat * cosLat / 2
                + Math.pow(l, 4) * p * sinLat * cos_latitude_3
                * (5 - tan_latitude_2 + 9 * eta2 + Math.pow(eta2, 2) * 4) / 24
                + Math.pow(l, 6) * p * sinLat * cos_latitude_5
                * (61 - tan_latitude_2 * 58 + Math.pow(tan_latitude_2, 2) + eta2 * 600 - 2.202542817741727)
                / 720) * MapScale + FalseNorthing;

        // Same series variable as in GpsToEtrs: the longitude offset times cos φ.
        double l2 = l * cosLat;

        // Easting is the Bessel prime vertical radius times the odd-power series up to the fifth,
        // scaled and shifted by the false easting.
        htE = 6377397.15508 / Math.sqrt(1 - 0.00667437217497493 * Math.pow(sinLat, 2)) * (l2
                + (1 - tan_latitude_2 + eta2) * Math.pow(l2, 3) / 6
                + (5 - tan_latitude_2 * 18 + Math.pow(tan_latitude_2, 2) + eta2 * 72 - 0.38971468701171597)
                * Math.pow(l2, 5) / 120) * MapScale + FalseEasting;
    }

    // Lambert conformal conic projection with two standard parallels (angles in radians)
    private void GpsToLambert() {
        double Latitude = htLatitude * (Math.PI / 180);
        double Longitude = htLongitude * (Math.PI / 180);
        // These defaults are the parameters for index 17.
        double a_axis = 6378137.0;
        // Used directly as standard-parallel latitudes in radians, as the sines, cosines and π/4 −
        // φ/2 below show.
        double par1_codlat = 0.8697557439105077;
        double par2_codlat = 0.8930268006037652;
        double Lat_Origem = 0.8865891245689633;
        double Meridian = 0.07608266909673504;
        double FalseEasting = 649328.0;
        double FalseNorthing = 665262.0;

        // Indices 24 and 27 replace all six projection parameters but keep this semi-major axis.
        // Any other index keeps the index-17 parameters and changes only the axis.
        if (crsIndex == 17) {
            // default parameters above
        } else if (crsIndex == 24) {
            par1_codlat = 0.8552113334772214;
            par2_codlat = 0.767944870877505;
            Lat_Origem = 0.8115781021773633;
            Meridian = 0.05235987755982989;
            FalseEasting = 700000.0;
            FalseNorthing = 6600000.0;
        } else if (crsIndex == 27) {
            par1_codlat = 0.6108652381980153;
            par2_codlat = 1.1344640137963142;
            Lat_Origem = 0.9075712110370514;
            Meridian = 0.17453292519943295;
            FalseEasting = 4000000.0;
            FalseNorthing = 2800000.0;
        } else {
            a_axis = 6377397.155;
        }

        // The same eccentricity is used for every index, including when the semi-major axis is
        // changed.
        double e2 = 0.006694380022900787;
        double e = Math.sqrt(e2);
        double halfE = e / 2.0;
        double eSine;

        double sin1 = Math.sin(par1_codlat);
        double sin2 = Math.sin(par2_codlat);
        // m = cos φ/√(1 − e² sin²φ), evaluated at each standard parallel.
        double m1 = Math.cos(par1_codlat) / Math.sqrt(1.0 - sin1 * sin1 * e2);
        double m2 = Math.cos(par2_codlat) / Math.sqrt(1.0 - e2 * (sin2 * sin2));

        eSine = Math.sin(Latitude) * e;
        // The same t(φ) formula, tan(π/4 − φ/2) divided by ((1 − e sin φ)/(1 + e sin φ))^(e/2), is
        // applied to the point, the origin and both parallels.
        double TFi = Math.tan(Math.PI / 4 - Latitude / 2) / Math.pow((1.0 - eSine) / (eSine + 1.0), halfE);
        eSine = Math.sin(Lat_Origem) * e;
        double TFi0 = Math.tan(Math.PI / 4 - Lat_Origem / 2) / Math.pow((1.0 - eSine) / (eSine + 1.0), halfE);
        eSine = sin1 * e;
        double TM = Math.tan(Math.PI / 4 - par1_codlat / 2) / Math.pow((1.0 - eSine) / (eSine + 1.0), halfE);
        eSine = e * sin2;
        double TFi2 = Math.tan(Math.PI / 4 - par2_codlat / 2) / Math.pow((1.0 - eSine) / (eSine + 1.0), halfE);

        // The cone constant comes from the two standard parallels. Equal parallels would make this
        // 0/0 and give NaN.
        double n = (Math.log(m1) - Math.log(m2)) / (Math.log(TM) - Math.log(TFi2));
        // F = a·m1/(n·t1ⁿ). The radii of the point and of the origin follow as F·tⁿ.
        double F_const = a_axis * (m1 / (Math.pow(TM, n) * n));
        double rhoFi = Math.pow(TFi, n) * F_const;
        double rhoFi0 = F_const * Math.pow(TFi0, n);
        // Angle about the cone apex: the longitude difference times n.
        double tetal = n * (Longitude - Meridian);
        double xp = FalseEasting + Math.sin(tetal) * rhoFi;
        double yp = FalseNorthing + rhoFi0 - rhoFi * Math.cos(tetal);
        // Writes the output fields directly as well as htE and htN; Convert afterwards copies htE
        // and htN into the same fields, so both writes hold equal values.
        pcLineFieldCoordinate1 = xp;
        pcLineFieldCoordinate2 = yp;
        htE = xp;
        htN = yp;
    }

}
