precision mediump float;
uniform sampler2D uFrom;
uniform sampler2D uTo;
uniform float uProgress;
uniform int uEffect;
uniform int uDirection;
uniform float uBackward;
varying vec2 vTexCoord;
// Effects: 1 wipe, 2 and 3 fade (3 through black), 6 push, 18 cover; the others cross-fade.
void main() {
    float p = clamp(uProgress, 0.0, 1.0);
    vec2 uv = vTexCoord;
    float side = (uBackward > 0.5) ? -1.0 : 1.0;
    if (uEffect == 1) {
        float edge = (side > 0.0) ? uv.x : 1.0 - uv.x;
        gl_FragColor = edge < p ? texture2D(uTo, uv) : texture2D(uFrom, uv);
    } else if (uEffect == 3) {
        vec4 c = p < 0.5 ? texture2D(uFrom, uv) * (1.0 - 2.0 * p) : texture2D(uTo, uv) * (2.0 * p - 1.0);
        gl_FragColor = vec4(c.rgb, 1.0);
    } else if (uEffect == 6 || uEffect == 18) {
        float shift = side * (1.0 - p);
        vec2 toUv = vec2(uv.x + shift, uv.y);
        vec2 fromUv = vec2(uv.x + side * (uEffect == 6 ? -p : 0.0), uv.y);
        if (toUv.x >= 0.0 && toUv.x <= 1.0) {
            gl_FragColor = texture2D(uTo, toUv);
        } else {
            gl_FragColor = texture2D(uFrom, fromUv);
        }
    } else {
        gl_FragColor = mix(texture2D(uFrom, uv), texture2D(uTo, uv), p);
    }
}
